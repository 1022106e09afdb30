// Stand-in for the DCloud push feature (io.dcloud.feature.aps, part of the DCloud offline SDK, served
// by no registry): called members only.
// The push feature's message hub: pages listen for "click"/"receive"; an event with no listener is
// queued and delivered when one registers; every message is kept per app; a notification is posted
// through the system NotificationManager.
package io.dcloud.feature.aps;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.common.DHInterface.IWebview;

public class APSFeatureImpl {
    public static final String CHANNEL_ID = "DcloudChannelID";

    private static final Map<String, List<IWebview>> LISTENERS = new HashMap<>();
    private static final List<PushMessage> NEED_EXEC_CLICK = new ArrayList<>();
    private static final List<PushMessage> NEED_EXEC_RECEIVE = new ArrayList<>();
    private static final Map<String, List<PushMessage>> MESSAGES = new HashMap<>();

    static synchronized void addListener(String eventType, IWebview webview) {
        List<IWebview> list = LISTENERS.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(eventType, list);
        }
        if (!list.contains(webview)) {
            list.add(webview);
        }
        List<PushMessage> queued = "click".equals(eventType) ? NEED_EXEC_CLICK
                : "receive".equals(eventType) ? NEED_EXEC_RECEIVE : null;
        if (queued != null) {
            for (PushMessage message : queued) {
                webview.onPushEvent(eventType, message.toJSON());
            }
            queued.clear();
        }
    }

    public static synchronized boolean execScript(Context context, String eventType, JSONObject json) {
        List<IWebview> list = LISTENERS.get(eventType);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (IWebview webview : list) {
            webview.onPushEvent(eventType, json);
        }
        return true;
    }

    public static synchronized void addNeedExecMessage(Context context, PushMessage message) {
        NEED_EXEC_CLICK.add(message);
    }

    public static synchronized void addNeedExecReceiveMessage(Context context, PushMessage message) {
        NEED_EXEC_RECEIVE.add(message);
    }

    public static synchronized void addPushMessage(Context context, String appid, PushMessage message) {
        List<PushMessage> list = MESSAGES.get(appid);
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(appid, list);
        }
        list.add(message);
    }

    public static synchronized List<PushMessage> getPushMessages(String appid) {
        List<PushMessage> list = MESSAGES.get(appid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void sendCreateNotificationBroadcast(Context context, String appid, PushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        ApplicationInfo info = context.getApplicationInfo();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.mTitle)
                .setContentText(message.mContent)
                .setAutoCancel(true);
        manager.notify(message.mUUID.hashCode(), builder.build());
    }
}
