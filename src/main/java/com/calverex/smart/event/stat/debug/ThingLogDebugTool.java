/*
 * Forwards analytics database inserts and upload results to a debug tool class found by
 * reflection, doing nothing in release builds. releaseApp decides release status once from the
 * application's is_app_debug boolean resource and caches it. getCallMethod loads the debug class
 * on first use and looks up a method taking two strings, an error message and a JSON dump of the
 * data. A missing class or method only prints a stack trace and skips the call.
 */
package com.calverex.smart.event.stat.debug;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statsdk.bean.BigData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ThingLogDebugTool {

    private static Class<?> mDebugtoolClazz;

    private static Boolean isAppRelease;

    private static final String INSERT_FAIL_MSG = "insert db fail" ;

    /**
     * id 为 -1 时附带插入失败信息
     */
    public static void insert2Db(long id ,BigData info) {
        if(releaseApp()) return;

        String errorMsg = null;
        // Only -1 attaches the failure message; any other id sends a null error message.
        if(id == -1){
            errorMsg = INSERT_FAIL_MSG;
        }
        Method method = getCallMethod("insert2Db") ;
        if(method != null){
            try {
                // Invoking on a null target means the looked-up method must be static.
                method.invoke(null ,errorMsg ,JSON.toJSONString(info));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求失败时附带错误信息
     */
    public static void upload2Server(BusinessResponse isSuccess, List<BigData> beans ){
        if(releaseApp()) return;
        String errorMsg = null;
        // isSuccess must be non-null, since reading success dereferences it; a successful response
        // sends a null error message.
        if(!isSuccess.success){
            errorMsg = isSuccess.getErrorMsg();
        }
        Method method = getCallMethod("upload2Server") ;
        if(method != null){
            try {
                method.invoke(null ,errorMsg ,JSON.toJSONString(beans));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private static Method getCallMethod(String name){
        try {
            if(mDebugtoolClazz == null){
                mDebugtoolClazz = Class.forName("com.calverex.android.stat.logdebug.LogDebugTool") ;
            }
            // The class is cached after the first load, but the Method is looked up again on every
            // call.
            return mDebugtoolClazz.getDeclaredMethod(name, new Class[]{String.class, String.class});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean releaseApp(){
        if(isAppRelease == null){
            int id = MicroContext.getApplication().getResources().getIdentifier("is_app_debug" ,"bool" ,MicroContext.getApplication().getPackageName() );
            // A missing resource (id 0) counts as release, which keeps the debug tool off.
            if(id != 0){
                // Release is the inverse of the resource value, so is_app_debug true gives false
                // here.
                isAppRelease = !MicroContext.getApplication().getResources().getBoolean(id);
            }else{
                isAppRelease = true ;
            }
        }
        return isAppRelease ;
    }
}
