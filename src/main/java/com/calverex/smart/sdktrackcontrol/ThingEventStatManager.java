/*
 * Starts the event-statistics SDK with the whitelist filter and reports events through whatever
 * StatService the service manager currently provides. init must run first so that
 * TrackControlFilter gates events. Each startStatEvent call looks up the service again and
 * silently drops the event when none is registered. The push-click path turns the push payload's
 * tracking JSON into event parameters, adds a random 16-character id, and reports the result under
 * the push-clicked event ID.
 */
package com.calverex.smart.sdktrackcontrol;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     THING SDK 事件统计相关管理类
 * </p>
 */
public class ThingEventStatManager {

    public static void init(Application application) {
        ThingStatSdk.getInstance().init(application);
        // Creating the filter here makes it read the current privacy authorization and register
        // its change observer at init time.
        ThingStatSdk.getInstance().setTrackControl(new TrackControlFilter());
    }

    /**
     * 统计 event 事件
     * @param eventID
     */
    public static void startStatEvent(String eventID) {
        // The service is looked up on every call rather than cached, so a service registered after
        // init is still used.
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventID);
        }
    }

    /**
     * 统计 event 事件
     * @param eventID
     * @param params
     */
    public static void startStatEvent(String eventID, Map<String, String> params) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventID, params);
        }
    }

    /**
     * 统计 App FCM 推送点击事件
     */
    public static void startFCMPushClickStatEvent(Map<String, String> pushData) {
        // Payloads without a tracking key report nothing.
        if (pushData.containsKey("tracking")) {
            HashMap<String,String> hashMap = new HashMap<>();

            String trackInfo = pushData.get("tracking");

            hashMap.put("container_type", "native");
            hashMap.put("container_version", "");
            hashMap.put("utm_source", "app");
            hashMap.put("utm_medium", "push");
            // A null or empty tracking value returns before reporting, so the default parameters
            // above are never sent.
            if (TextUtils.isEmpty(trackInfo)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(trackInfo);
                // 遍历 '{"utm_campaign":"GTM7BWPGCC"}' 格式的 Json
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()){
                    String key = keys.next();

                    // 直接选择不为空的 key 和 value 存入事件 params 中
                    if (!jsonObject.isNull(key)) {
                        // JSON keys are written after the four defaults, so a tracking key such as
                        // utm_source overrides the default value; non-string values are stored
                        // through String.valueOf.
                        hashMap.put(key, String.valueOf(jsonObject.get(key)));
                    }
                }
                hashMap.put("utm_rtid", generateRandomRtId(DEFAULT_LENGTH));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ThingEventStatManager.startStatEvent(StaticEventUtils.EVENT_ID_PUSH_CLICKED, hashMap);
        }
    }

    private static final int DEFAULT_LENGTH = 16;

    /**
     * 生成随机的事件追踪 id
     * @param length
     * @return
     */
    private static String generateRandomRtId(int length) {
        String str = "0123456789abcdefghijklmnopqrstuvwxyz";

        /**
         * 初始化字符流缓冲区
         */
        StringBuilder rtId = new StringBuilder(length);
        Random rand = new Random();
        // Appends 16 characters, each drawn uniformly from the 36 lowercase letters and digits,
        // which gives about 82 bits of randomness from a non-cryptographic generator.
        for (int i = 0; i < DEFAULT_LENGTH; i++) {
            int index = rand.nextInt(str.length());
            char c = str.charAt(index);
            rtId.append(c);
        }
        return rtId.toString();
    }

}
