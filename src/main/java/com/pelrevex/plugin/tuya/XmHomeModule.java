/*
 * Exposes ThingHomeSdk operations for homes, rooms, members and invitations to uni-app JavaScript
 * as callback-style methods. Each exported method first checks its callback and the options
 * object. Bad input is answered at once with a failed Result. Otherwise the values go to a home,
 * room, member or home-manager object from ThingHomeSdk, and its asynchronous answer becomes a
 * Result passed to the same JS callback. Every SDK error callback packs its code and message into
 * a JSONObject under the message onError. Two static fields keep listener objects across calls and
 * module instances, so a new registration replaces the previous listener for the same scope.
 */
package com.pelrevex.plugin.tuya;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.WeatherBean;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmHomeModule extends UniModule {

    /**
     * The one home-change listener currently registered with the home manager, or null. Being
     * static, it is shared by every module instance, so at most one such listener is held here.
     * Only registerThingHomeChangeListener and unRegisterThingHomeChangeListener write it.
     */
    protected static MyTuyaHomeChangeListener tuyaHomeChangeListener = null;

    /**
     * Home status listeners keyed by homeId. The map is null until the first
     * registerHomeStatusListener call creates it, which is why the unregister path checks for null
     * first. Keeping the listener object lets a later call hand the same instance back to
     * unRegisterHomeStatusListener.
     */
    protected static Map<Long, MyTuyaHomeStatusListener> tuyaHomeStatusListeners = null;

    /**
     * Creates a home from name, lon, lat, geoName and an optional rooms array, and sends the new
     * HomeBean back on success. Only name is required; the other values are passed through as
     * read.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void createHome(JSONObject options, UniJSCallback callback) {

        // With no callback no result can be delivered, so the method returns before any validation
        // or SDK call. The same early return opens every callback-taking method below.
        if (callback == null) return;


        // A null or empty options object is rejected with the fixed message here, so the getString
        // and getDoubleValue calls below never run on null.
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        String name = options.getString("name");

        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so {"name": ""}
        // is rejected the same way as no name at all.
        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<Object>(false, "name不能为空"));
            return;
        }

        // fastjson's getDoubleValue returns 0 for a missing or null key instead of throwing, so a
        // home sent without coordinates goes to the SDK with lon 0 and lat 0.
        double lon = options.getDoubleValue("lon");
        double lat = options.getDoubleValue("lat");

        // geoName is optional and is passed on as null when absent.
        String geoName = options.getString("geoName");

        JSONArray rooms = options.getJSONArray("rooms");

        // roomNames stays null when rooms is missing or empty, so in that case the SDK receives
        // null rather than an empty list.
        List<String> roomNames = null;
        if (rooms != null && !rooms.isEmpty()) {
            roomNames = new ArrayList<>();
            for (int i = 0; i < rooms.size(); i++) {
                // Each element goes through getString, so non-string entries become their string
                // form and empty or null entries are kept. For example, ["Kitchen", 3, ""] yields
                // the three items "Kitchen", "3" and "".
                roomNames.add(rooms.getString(i));
            }
        }

        // The SDK answers asynchronously, so this method returns before the result exists. The JS
        // callback is invoked later from one of the two overrides.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, geoName, roomNames, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.invoke(new Result<HomeBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Code and message go into one JSONObject under code and error, the failure shape
                // JS receives from every SDK call in this module.
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }

    /**
     * Fetches the home list from the home manager. It takes no options, so the only precondition
     * is a non-null callback, and the list is forwarded inside a successful Result as the SDK
     * gives it.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void queryHomeList(UniJSCallback callback) {

        if (callback == null) return;

        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                callback.invoke(new Result<List<HomeBean>>(true, "onSuccess", homeBeans));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }

    /**
     * Installs a home-change listener that reports to the given callback. At most one is held: any
     * earlier listener is unregistered and destroyed before its replacement is made. After two
     * calls, only the second callback's listener is registered.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void registerThingHomeChangeListener(UniJSCallback callback) {
        if (callback == null) return;
        // Unregistering before onDestroy means the manager no longer holds the old listener when
        // it is destroyed. Clearing the field afterwards leaves no reference to it between these
        // steps and the new assignment.
        if (tuyaHomeChangeListener != null) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(tuyaHomeChangeListener);
            tuyaHomeChangeListener.onDestroy();
            tuyaHomeChangeListener = null;
        }
        // The field is set before registration, so unRegisterThingHomeChangeListener can find the
        // listener as soon as it is active.
        tuyaHomeChangeListener = new MyTuyaHomeChangeListener(callback);
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(tuyaHomeChangeListener);
    }

    /**
     * Runs the same release sequence as registerThingHomeChangeListener on its own. It is a no-op
     * when nothing is registered, and it takes no callback, so JS gets no confirmation either way.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void unRegisterThingHomeChangeListener() {
        if (tuyaHomeChangeListener != null) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(tuyaHomeChangeListener);
            tuyaHomeChangeListener.onDestroy();
            tuyaHomeChangeListener = null;
        }
    }


    /**
     * Loads the HomeBean for options.homeId through a home instance built for that id.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getHomeDetail(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        // containsKey only checks that the key is present. The value is then read by getLongValue,
        // which accepts a number or numeric string and turns a null value into 0.
        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        // newHomeInstance is called per request with the id, so no home object is kept between
        // calls.
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.invoke(new Result<HomeBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }

    /**
     * Same validation and result shape as getHomeDetail, but calls getHomeLocalCache on the home
     * instance instead.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getHomeLocalCache(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        // Only the SDK method differs from getHomeDetail; both report through the same success and
        // error Result forms.
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).getHomeLocalCache(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.invoke(new Result<HomeBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }


    /**
     * Updates the name, coordinates, geoName and optionally the room names of a home. Checks run
     * in the order options, homeId, name, and the first failure is the one reported.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateHome(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        String name = options.getString("name");

        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<Object>(false, "name不能为空"));
            return;
        }

        double lon = options.getDoubleValue("lon");
        double lat = options.getDoubleValue("lat");

        String geoName = options.getString("geoName");
        JSONArray rooms = options.getJSONArray("rooms");

        List<String> roomNames = null;
        // set once at least one non-empty room name is given
        boolean rename = false;
        // Unlike createHome, empty and null entries are dropped here. For example, ["Bedroom", "",
        // null] gives roomNames ["Bedroom"] with rename true, and ["", null] gives an empty,
        // non-null list with rename false. A missing or empty rooms array leaves roomNames null.
        if (rooms != null && !rooms.isEmpty()) {
            roomNames = new ArrayList<>();
            for (int i = 0; i < rooms.size(); i++) {
                String room = rooms.getString(i);
                if (!TextUtils.isEmpty(room)) {
                    roomNames.add(room);
                    rename = true;
                }
            }
        }

        // roomNames and rename travel together. The flag is true exactly when roomNames holds at
        // least one name, and false when it is null or empty.
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).updateHome(name, lon, lat, geoName, roomNames, rename, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                // This SDK call reports success with no payload, so the Result carries only the
                // flag and the message.
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }

    /**
     * Same checks as updateHome, but calls the updateHome overload that takes no room names or
     * rename flag, so a rooms array in options has no effect here.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateHomeOld(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        String name = options.getString("name");

        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<Object>(false, "name不能为空"));
            return;
        }

        double lon = options.getDoubleValue("lon");
        double lat = options.getDoubleValue("lat");

        String geoName = options.getString("geoName");

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).updateHome(name, lon, lat, geoName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }

    /**
     * Fetches a weather summary for the home, sending lon and lat; each is 0 when absent from
     * options.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getHomeWeatherSketch(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        double lon = options.getDoubleValue("lon");
        double lat = options.getDoubleValue("lat");
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).getHomeWeatherSketch(lon, lat, new IIGetHomeWetherSketchCallBack() {
            @Override
            public void onSuccess(WeatherBean bean) {
                callback.invoke(new Result<WeatherBean>(true, "onSuccess", bean));
            }

            // This callback type calls its failure method onFailure, but the Result still uses the
            // message onError, so JS can test one string for every failure.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }

    /**
     * Fetches dashboard weather entries for a home, given a limit and a unit object. Validation
     * requires a non-empty options object, a limit key and a non-empty unit object, in that order.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getHomeWeatherDetail(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("limit")) {
            callback.invoke(new Result<Object>(false, "请输入limit参数"));
            return;
        }

        // Only the presence of limit was checked; getIntValue converts a numeric string and turns
        // a null value into 0.
        int limit = options.getIntValue("limit");
        // getJSONObject returns null when the key is missing, and the next check reports that the
        // same way as an empty object.
        JSONObject unit = options.getJSONObject("unit");
        if (unit == null || unit.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入unit参数"));
            return;
        }

        // getInnerMap hands unit to the SDK as a plain Map, the parameter type of
        // getHomeWeatherDetail.
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).getHomeWeatherDetail(limit, unit.getInnerMap(), new IGetHomeWetherCallBack() {
            @Override
            public void onSuccess(List<DashBoardBean> dashBoardBeans) {
                callback.invoke(new Result<List<DashBoardBean>>(true, "onSuccess", dashBoardBeans));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }


    /**
     * Asks the SDK to dismiss the home given by homeId; success carries no data.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void dismissHome(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Sends a new order of devices and groups for a home. Each list item must be an object with
     * bizId and bizType, and params keeps the order of list.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void sortDevInHome(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        long homeId = options.getLongValue("homeId");

        JSONArray list = options.getJSONArray("list");

        if (list == null || list.isEmpty()) {
            callback.invoke(new Result<Object>(false, "list不能为空"));
            return;
        }

        List<DeviceAndGroupInHomeBean> params = new ArrayList<>();


        for (int j = 0; j < list.size(); j++) {
            // Each item becomes a DeviceAndGroupInHomeBean with only bizId and bizType set.
            // getIntValue reads a missing bizType as 0, and getString gives null for a missing
            // bizId.
            JSONObject jo = list.getJSONObject(j);
            DeviceAndGroupInHomeBean bean = new DeviceAndGroupInHomeBean();
            bean.setBizId(jo.getString("bizId"));
            bean.setBizType(jo.getIntValue("bizType"));
            params.add(bean);
        }

        // homeId is used twice: as a long to build the home instance, and as its decimal string
        // for the sort call, so 42 becomes "42".
        ThingHomeSdk.newHomeInstance(homeId).sortDevInHome(String.valueOf(homeId), params, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Registers a status listener for one home, keeping at most one per homeId in
     * tuyaHomeStatusListeners. Registering home 42 twice unregisters and removes the first
     * listener before the second is registered and stored. A listener for home 7 stays untouched
     * because it sits under its own key.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void registerHomeStatusListener(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }


        // The shared map is created lazily here, and no code in this class sets it back to null.
        if (tuyaHomeStatusListeners == null) {
            tuyaHomeStatusListeners = new HashMap<>();
        }

        // The long homeId is boxed to Long for the lookup, matching the Long keys used by put, so
        // the same numeric id always finds its entry.
        MyTuyaHomeStatusListener statusListener = tuyaHomeStatusListeners.get(options.getLongValue("homeId"));

        if (statusListener != null) {
            // A fresh home instance is built just for this call; the stored listener object is
            // what identifies the registration being removed.
            ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).unRegisterHomeStatusListener(statusListener);
            tuyaHomeStatusListeners.remove(options.getLongValue("homeId"));
        }

        // Each registration gets its own listener bound to this call's callback, so events for
        // this home reach only the latest JS callback.
        statusListener = new MyTuyaHomeStatusListener(callback);

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).registerHomeStatusListener(statusListener);

        // Stored after registration, so a later register or unregister call for the same homeId
        // can pass this exact object back to the SDK.
        tuyaHomeStatusListeners.put(options.getLongValue("homeId"), statusListener);
    }

    /**
     * Unregisters the listener stored for options.homeId. It takes no callback and does nothing
     * when the map was never created, options is null, homeId is absent or no listener is stored
     * for that id.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void unRegisterHomeStatusListener(JSONObject options) {

        if (tuyaHomeStatusListeners != null) {
            if (options != null && options.containsKey("homeId")) {
                MyTuyaHomeStatusListener statusListener = tuyaHomeStatusListeners.get(options.getLongValue("homeId"));
                if (statusListener != null) {
                    ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).unRegisterHomeStatusListener(statusListener);
                }
            }
        }
    }


    /**
     * Adds a room called name to home homeId and returns the created RoomBean.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void addRoom(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        String name = options.getString("name");

        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<Object>(false, "name不能为空"));
            return;
        }

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                callback.invoke(new Result<RoomBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }

    /**
     * Removes room roomId from home homeId. Both keys must be present and are checked in that
     * order.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void removeRoom(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).removeRoom(options.getLongValue("roomId"), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Sends a list of room ids to the SDK for home homeId. idList must be a non-empty array.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void sortRoom(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        JSONArray idList = options.getJSONArray("idList");

        if (idList == null || idList.isEmpty()) {
            callback.invoke(new Result<Object>(false, "idList为空"));
            return;
        }

        List<Long> params = new ArrayList<>();

        for (int i = 0; i < idList.size(); i++) {
            // getLongValue converts each element, so numeric strings are accepted and a null
            // element becomes 0. The list keeps the array's order.
            params.add(idList.getLongValue(i));
        }

        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).sortRoom(params, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Looks up the room of a device with a direct, synchronous SDK call and invokes the callback
     * at once. uiThread = true asks uni-app to run the method on the UI thread.
     */
    @SuppressWarnings("unused")
    @UniJSMethod(uiThread = true)
    public void getDeviceRoomBean(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        String devId = options.getString("devId");

        if (TextUtils.isEmpty(devId)) {
            callback.invoke(new Result<Object>(false, "devId不能为空"));
            return;
        }

        // The lookup result is sent unchecked with success true; no branch here treats a device
        // without a room differently.
        RoomBean bean = ThingHomeSdk.getDataInstance().getDeviceRoomBean(options.getString("devId"));

        callback.invoke(new Result<RoomBean>(true, "onSuccess", bean));


    }


    /**
     * Renames room roomId through a room instance. It needs roomId and a non-empty name, and takes
     * no homeId.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateRoom(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        String name = options.getString("name");

        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<Object>(false, "name不能为空"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Uploads a local file as the icon of room roomId. The path is checked on the device first, so
     * a missing file or a directory is reported with its own message before any SDK call.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateIcon(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        String filePath = options.getString("filePath");

        if (TextUtils.isEmpty(filePath)) {
            callback.invoke(new Result<Object>(false, "filePath不能为空"));
            return;
        }

        // Constructing a File does not touch the file system; existence and directory status are
        // tested only by the next two checks.
        File file = new File(filePath);

        if (!file.exists()) {
            callback.invoke(new Result<Object>(false, "文件不存在"));
            return;
        }

        if (file.isDirectory()) {
            callback.invoke(new Result<Object>(false, "不能是文件夹"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).updateIcon(file, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Puts device devId into room roomId; success carries no payload.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void addDevice(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        String devId = options.getString("devId");

        if (TextUtils.isEmpty(devId)) {
            callback.invoke(new Result<Object>(false, "devId不能为空"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Takes device devId out of room roomId, with the same checks as addDevice.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void removeDevice(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        String devId = options.getString("devId");

        if (TextUtils.isEmpty(devId)) {
            callback.invoke(new Result<Object>(false, "devId不能为空"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Puts group groupId into room roomId; roomId is the only key checked before the SDK call.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void addGroup(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).addGroup(options.getLongValue("groupId"), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Counterpart of addGroup: takes group groupId out of room roomId, with the same checks.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void removeGroup(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).removeGroup(options.getLongValue("groupId"), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Sends a list of devices and groups for room roomId. The JSON array is first converted to
     * typed DeviceAndGroupInRoomBean objects, and a failed conversion is answered at once without
     * an SDK call.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void moveDevGroupListFromRoom(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("roomId")) {
            callback.invoke(new Result<Object>(false, "roomId不能为空"));
            return;
        }

        JSONArray list = options.getJSONArray("list");

        // size() == 0 is the same test as the isEmpty checks used elsewhere.
        if (list == null || list.size() == 0) {
            callback.invoke(new Result<Object>(false, "list不能为空"));
            return;
        }

        List<DeviceAndGroupInRoomBean> array = null;
        try {
            // Turning the array into a string and parsing it back maps each object's keys onto
            // DeviceAndGroupInRoomBean fields by name, producing the typed list the SDK method
            // takes.
            array = JSON.parseArray(JSON.toJSONString(list), DeviceAndGroupInRoomBean.class);
        } catch (Exception e) {
            // This failure Result carries the exception message as its data, unlike SDK failures,
            // which carry a code and error object.
            callback.invoke(new Result<Object>(false, "list转换错误", e.getMessage()));
            return;
        }

        ThingHomeSdk.newRoomInstance(options.getLongValue("roomId")).moveDevGroupListFromRoom(array, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Adds a member to home homeId using a MemberWrapperBean builder. Only homeId is required.
     * Every other field is set only when its key is present, so absent keys leave those builder
     * fields untouched.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void addMember(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();

        builder.setHomeId(options.getLongValue("homeId"));

        if (options.containsKey("nickName")) {
            builder.setNickName(options.getString("nickName"));
        }
        if (options.containsKey("headPic")) {
            builder.setHeadPic(options.getString("headPic"));
        }
        if (options.containsKey("account")) {
            builder.setAccount(options.getString("account"));
        }
        if (options.containsKey("countryCode")) {
            builder.setCountryCode(options.getString("countryCode"));
        }
        // getIntValue turns a null role into 0 and getBooleanValue turns a null autoAccept into
        // false, so a key that is present but null still sets a value.
        if (options.containsKey("role")) {
            builder.setRole(options.getIntValue("role"));
        }
        if (options.containsKey("autoAccept")) {
            builder.setAutoAccept(options.getBooleanValue("autoAccept"));
        }

        // build() runs once, after all optional fields are set, and the new MemberBean comes back
        // on success.
        ThingHomeSdk.getMemberInstance().addMember(builder.build(), new IThingDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                callback.invoke(new Result<MemberBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });
    }


    /**
     * Removes member memberId; this call needs no homeId.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void removeMember(JSONObject options, UniJSCallback callback) {

        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("memberId")) {
            callback.invoke(new Result<Object>(false, "memberId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().removeMember(options.getLongValue("memberId"), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });

    }


    /**
     * Fetches the members of home homeId and forwards the list as the SDK returns it.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void queryMemberList(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().queryMemberList(options.getLongValue("homeId"), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberList) {
                callback.invoke(new Result<List<MemberBean>>(true, "onSuccess", memberList));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });

    }


    /**
     * Updates a member from whatever keys are present. Apart from a non-empty options object, no
     * key is required here, so which fields matter is decided by the SDK call.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateMember(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        // Each setter below runs only when its key is present, so only the supplied fields reach
        // the builder. Numbers and booleans are read with getLongValue, getIntValue and
        // getBooleanValue.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();

        if (options.containsKey("account")) {
            builder.setAccount(options.getString("account"));
        }
        if (options.containsKey("admin")) {
            builder.setAdmin(options.getBooleanValue("admin"));
        }
        if (options.containsKey("autoAccept")) {
            builder.setAutoAccept(options.getBooleanValue("autoAccept"));
        }
        if (options.containsKey("countryCode")) {
            builder.setCountryCode(options.getString("countryCode"));
        }
        if (options.containsKey("headPic")) {
            builder.setHeadPic(options.getString("headPic"));
        }
        if (options.containsKey("homeId")) {
            builder.setHomeId(options.getLongValue("homeId"));
        }
        if (options.containsKey("invitationCode")) {
            builder.setInvitationCode(options.getString("invitationCode"));
        }
        if (options.containsKey("memberId")) {
            builder.setMemberId(options.getLongValue("memberId"));
        }
        if (options.containsKey("nickName")) {
            builder.setNickName(options.getString("nickName"));
        }
        if (options.containsKey("role")) {
            builder.setRole(options.getIntValue("role"));
        }
        if (options.containsKey("uid")) {
            builder.setUid(options.getString("uid"));
        }

        ThingHomeSdk.getMemberInstance().updateMember(builder.build(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });


    }


    /**
     * Gets an invitation message for home homeId and passes the InviteMessageBean back.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getInvitationMessage(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().getInvitationMessage(options.getLongValue("homeId"), new IThingDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean bean) {
                callback.invoke(new Result<InviteMessageBean>(true, "onSuccess", bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });


    }


    /**
     * Joins a home with an invitation code through the home manager rather than the member
     * instance; code must be a non-empty string.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void joinHomeByInviteCode(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        String code = options.getString("code");

        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<Object>(false, "code不能为空"));
            return;
        }

        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }
        });


    }


    /**
     * Cancels invitation invitationId; success carries no payload.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void cancelMemberInvitationCode(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("invitationId")) {
            callback.invoke(new Result<Object>(false, "invitationId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().cancelMemberInvitationCode(options.getLongValue("invitationId"), new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });


    }


    /**
     * Answers an invitation to home homeId. action is read with getBooleanValue, so a missing
     * action is passed as false.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void processInvitation(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().processInvitation(options.getLongValue("homeId"), options.getBooleanValue("action"), new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });


    }


    /**
     * Lists the invitations for home homeId and forwards the list as the SDK returns it.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void getInvitationList(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<Object>(false, "homeId不能为空"));
            return;
        }

        ThingHomeSdk.getMemberInstance().getInvitationList(options.getLongValue("homeId"), new IThingDataCallback<List<InviteMessageBean>>() {
            @Override
            public void onSuccess(List<InviteMessageBean> invitationBean) {
                callback.invoke(new Result<List<InviteMessageBean>>(true, "onSuccess", invitationBean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });


    }


    /**
     * Changes the name and role of an invited member. memberName is checked before invitationId,
     * and memberRole is optional; getIntValue passes 0 when it is absent.
     */
    @SuppressWarnings("unused")
    @UniJSMethod
    public void updateInvitedMember(JSONObject options, UniJSCallback callback) {
        if (callback == null) return;
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<Object>(false, "请输入json参数"));
            return;
        }

        String memberName = options.getString("memberName");

        if (TextUtils.isEmpty(memberName)) {
            callback.invoke(new Result<Object>(false, "memberName不能为空"));
            return;
        }

        if (!options.containsKey("invitationId")) {
            callback.invoke(new Result<Object>(false, "invitationId不能为空"));
            return;
        }

        // invitationId, memberName and memberRole go to the SDK in that order, and success carries
        // no payload.
        ThingHomeSdk.getMemberInstance().updateInvitedMember(options.getLongValue("invitationId"), memberName, options.getIntValue("memberRole"), new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<Object>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                JSONObject err = new JSONObject();
                err.put("code", errorCode);
                err.put("error", errorMsg);
                callback.invoke(new Result<JSONObject>(false, "onError", err));
            }
        });


    }

}
