// Stand-in for the DCloud push feature (io.dcloud.feature.aps, part of the DCloud offline SDK, served
// by no registry): called members only.
// Base of a vendor push service: its id and client id (kept in the preferences "clientid_<id>"), the
// page listeners, local messages, and the per-app auto-notification switch.
package io.dcloud.feature.aps;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.common.DHInterface.IWebview;

public abstract class AbsPushService {
    public static final String PUSH_CLIENT_ID_NAME = "clientid";
    private static final String AUTO_NOTIFICATION_PREFS = "push_auto_notification";

    public String id;
    public String clientid;

    private static SharedPreferences clientIdPrefs(Context context, String id) {
        return context.getSharedPreferences("clientid_" + id, Context.MODE_PRIVATE);
    }

    /** Whether a message of the app is shown as a notification (the default) rather than given to the page. */
    public static boolean getAutoNotification(Context context, String appid, String serviceId) {
        return context.getSharedPreferences(AUTO_NOTIFICATION_PREFS, Context.MODE_PRIVATE)
                .getBoolean(serviceId + "_" + appid, true);
    }

    public static void setAutoNotification(Context context, String appid, String serviceId, boolean auto) {
        context.getSharedPreferences(AUTO_NOTIFICATION_PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(serviceId + "_" + appid, auto).apply();
    }

    public void init(Context context) {
        clientid = clientIdPrefs(context, id).getString(PUSH_CLIENT_ID_NAME, clientid);
    }

    public void onStop() {
    }

    public void saveClientId(Context context) {
        clientIdPrefs(context, id).edit().putString(PUSH_CLIENT_ID_NAME, clientid).apply();
    }

    /** args: [callbackId, appid, eventType]. */
    public void addEventListener(Context context, IWebview webview, JSONArray args) throws JSONException {
        APSFeatureImpl.addListener(args.getString(2), webview);
    }

    /** args: [content, payload, options{title}]; posts a local message of the app; answers its app id. */
    public String createMessage(IWebview webview, JSONArray args, String aid, Context context) throws JSONException {
        PushMessage message = new PushMessage(args.getString(0), aid,
                args.optJSONObject(2) == null ? null : args.optJSONObject(2).optString("title", null));
        message.mPayload = args.isNull(1) ? null : args.optString(1);
        APSFeatureImpl.sendCreateNotificationBroadcast(context, aid, message);
        APSFeatureImpl.addPushMessage(context, aid, message);
        return aid;
    }
}
