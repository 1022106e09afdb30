/*
 * Handles incoming center-control push messages by turning them into calls. Both entry points call
 * parseParams, which URL-decodes the push link, reads its "param" query value as JSON into an
 * EventMessage and builds a CenterControlPushBean only when the category is "dgnzk". parser takes
 * a PushCenterBean that did not arrive over MQTT and starts the app's router activity on the
 * "rtcCall_CC" route. onReceive takes any non-null bean and hands the call to
 * CenterControlCallRegister.callIn. A null parse result makes either path return false, and one
 * shared instance comes from the lazy, synchronized getInstance.
 */
package com.calverex.smart.call.centercontrol.tactic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.call.centercontrol.tactic.bean.CenterControlPushBean;
import com.calverex.smart.call.module.api.bean.EventMessage;
import com.calverex.smart.call.module.api.bean.EventMessageKt;
import com.calverex.smart.call.module.api.bean.ThingCallKt;
import com.calverex.smart.call.module.api.util.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

public class CenterControlRTCMsgRegister implements RTCMessageReceiverListener {
    private static final String TAG = "CenterControlPushRegister";

    private static CenterControlRTCMsgRegister rtcMessageReceiver;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create a
     * separate instance.
     */
    public static synchronized CenterControlRTCMsgRegister getInstance(){
        if (rtcMessageReceiver == null) {
            rtcMessageReceiver = new CenterControlRTCMsgRegister();
        }
        return rtcMessageReceiver;
    }

    public static void registerPush() {
    }

    public static void unRegisterPush() {
    }

    @Override
    public boolean onReceive(PushCenterBean bean) {
        L.i(TAG, "onReceive: $bean");
        if (bean != null) {
            return handleBySelf(bean);
        }
        return false;
    }

    @Override
    public boolean parser(Object pushBean, IPushSpec pushSpec) {
        L.i(TAG, "parser: " + pushBean);
        // Objects that are not a PushCenterBean, and beans flagged as coming from MQTT, fall
        // through to false and are not handled here.
        if (pushBean instanceof PushCenterBean) {
            PushCenterBean bean = (PushCenterBean) pushBean;
            if (!bean.isFromMQTT()) {
                L.i(TAG, "isFromMQTT false");
                // Not delivered over MQTT: route to the call screen
                return handleByHome(bean);
            }
        }
        return false;
    }

    private CenterControlPushBean parseParams(PushCenterBean pushBean) {
        CenterControlPushBean result = null;
        try {
            String url = getUrlDecoder(pushBean);
            // The whole link is decoded before Uri.parse, so the "param" value is read from the
            // already-decoded URL and then converted to an EventMessage.
            EventMessage eventMessage = EventMessageKt.toMessage(JSON.parseObject(Uri.parse(url).getQueryParameter("param")));
            // Objects.equals tolerates a null category, and any category other than "dgnzk" leaves
            // result null.
            if (Objects.equals(eventMessage.getCategory(), "dgnzk")) {
                result = new CenterControlPushBean(url, ThingCallKt.toCall(eventMessage), eventMessage.getEvent());
                L.i(TAG, "dgnzk parseParams:" + result);
            }
        } catch (Exception e) {
            L.e(TAG, "parseParams error");
        }
        return result;
    }

    private String getUrlDecoder(PushCenterBean pushCenterBean) throws UnsupportedEncodingException {
        String link = pushCenterBean.getLink();
        L.i(TAG, "Push link:$link");
        // URLDecoder turns percent-escapes into UTF-8 characters and '+' into a space.
        return URLDecoder.decode(link, "UTF-8");
    }

    private boolean handleBySelf(PushCenterBean bean) {
        CenterControlPushBean pushBean = parseParams(bean);
        if (pushBean != null) {
            CenterControlCallRegister.INSTANCE.callIn(pushBean.getCall(), () -> {
                return null;
            }, e -> {
                return null;
            });
            return true;
        }
        return false;
    }

    private boolean handleByHome(PushCenterBean pushBean) {
        CenterControlPushBean bean = parseParams(pushBean);
        if (bean != null) {
            // The intent is limited to this app's package and carries the route URL, plus a nested
            // "params" bundle holding the call and the event's string value.
            Intent intent = new Intent("com.calverex.smart.action.router");
            Bundle bundle = new Bundle();
            bundle.putParcelable("thing_call", bean.getCall());
            bundle.putString("thing_call_event", bean.getEvent().getValue());
            intent.putExtra("url", UrlRouter.getScheme() + "://rtcCall_CC");
            intent.putExtra("params", bundle);
            intent.putExtra("killOther", "true");
            intent.setPackage(MicroContext.getApplication().getPackageName());
            // setFlags replaces any flags already on the intent instead of adding to them.
            intent.setFlags(268435456);
            // The activity is started from the application context, not from an activity.
            MicroContext.getApplication().startActivity(intent);
            return true;
        }
        return false;
    }

}
