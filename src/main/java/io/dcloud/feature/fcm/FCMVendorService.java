/*
 * Receives Firebase callbacks in the background service: new tokens are stored in private
 * preferences, and messages that carry a notification become a PushMessage for the default boot
 * app. Depending on the app's auto-notification setting, the message is either broadcast to build
 * a notification or passed to the page's receive script, and queued if that script cannot run. In
 * every case it is also stored as an offline message.
 */
package io.dcloud.feature.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.aps.APSFeatureImpl;
import io.dcloud.feature.aps.AbsPushService;
import io.dcloud.feature.aps.PushMessage;

import java.util.Map;

import org.json.JSONObject;

public class FCMVendorService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (PdrUtil.isEmpty(token)) {
            return;
        }
        // commit writes synchronously, so the token is on disk before the callback returns.
        SharedPreferences sp = getSharedPreferences("clientid_fcm",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(AbsPushService.PUSH_CLIENT_ID_NAME, token);
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() == null) {
            //只处理带通知的消息
            return;
        }
        Map<String, String> map = remoteMessage.getData();
        String title = "";
        String content = "";
        String payloadJson = "";
        int payloadType = 0;
        // Any data map becomes one JSON string, e.g. {"title":"a","content":"b","payload":"c"} has
        // all three keys and gives payloadType 1, so that whole string becomes the content and the
        // notification text is ignored.
        if (map.size() > 0) {
            payloadJson = new JSONObject(map).toString();
            if (map.containsKey("title") && map.containsKey("content") && map.containsKey("payload")) {//同时包含 title、content、payload 时整体作为内容
                payloadType = 1;
            }
        }

        if (payloadType == 1) {
            content = payloadJson;
        } else {
            // Otherwise the title falls back to the app label when the notification has none, and
            // an empty body leaves content as an empty string.
            title = remoteMessage.getNotification().getTitle();
            if (PdrUtil.isEmpty(title)) {
                title = getApplicationName(this);
            }
            String body = remoteMessage.getNotification().getBody();
            if (!PdrUtil.isEmpty(body)) {
                content = body;
            }
        }
        String appid = BaseInfo.sDefaultBootApp;
        PushMessage pushMessage = new PushMessage(content, appid, title);
        // The data JSON, or an empty string when there is no data, is attached as payload only in
        // the notification-text case.
        if (payloadType == 0) {
            pushMessage.mPayload = payloadJson;
        }
        if (AbsPushService.getAutoNotification(this, appid, FCMPushService.ID)) {
            APSFeatureImpl.sendCreateNotificationBroadcast(this, appid,
                    pushMessage);
        } else {
            // 先检测Message执行状态
            if (!APSFeatureImpl.execScript(this, "receive",
                    pushMessage.toJSON())) {
                // 未执行，保存当前待执行接收消息到缓存中
                APSFeatureImpl.addNeedExecReceiveMessage(this, pushMessage);
            }
        }
        // 保存离线消息到当前应用默认启动应用
        APSFeatureImpl.addPushMessage(this, appid, pushMessage);
    }


    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
