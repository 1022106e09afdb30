/*
 * Tests FCM delivery end to end: FCMVendorService saves tokens and turns incoming messages into a
 * system notification plus a stored push message, unless auto notification is off. When it is off,
 * the message goes to a page listening for receive events. A tapped notification, seen as the
 * launching activity's extras, reaches a page listening for click events. Pages are IWebview
 * objects on a Robolectric activity, and the push service is the one that UniHost holds.
 */
package io.dcloud.feature.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.aps.APSFeatureImpl;
import io.dcloud.feature.aps.AbsPushService;
import io.dcloud.feature.uniapp.UniHost;

@RunWith(RobolectricTestRunner.class)
public class FCMPushTest {

    /**
     * Built in FCM's wire keys: gcm.n.e set to 1 marks a notification message, gcm.n.title and
     * gcm.n.body carry its text, and keys without a google. or gcm. prefix, such as orderId, form
     * the data payload.
     */
    private static Bundle notificationMessage(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m1");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putString("orderId", "42");
        return bundle;
    }

    @Test
    public void tokenIsSaved() {
        FCMVendorService service = Robolectric.buildService(FCMVendorService.class).create().get();
        // The empty token that follows must not overwrite this one. The preference still holds
        // token-1 afterwards.
        service.onNewToken("token-1");
        service.onNewToken("");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("token-1", app.getSharedPreferences("clientid_fcm", Context.MODE_PRIVATE)
                .getString(AbsPushService.PUSH_CLIENT_ID_NAME, null));
    }

    @Test
    public void notificationMessageIsShownAndKept() {
        FCMVendorService service = Robolectric.buildService(FCMVendorService.class).create().get();
        // Auto notification is left at its default here, so a notification is expected to be
        // posted.
        service.onMessageReceived(new RemoteMessage(notificationMessage("Door", "Someone rang")));

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        // The stored message takes the notification body as its content and the data keys, as
        // JSON, as its payload.
        assertEquals("Someone rang", APSFeatureImpl.getPushMessages(BaseInfo.sDefaultBootApp).get(0).mContent);
        assertTrue(APSFeatureImpl.getPushMessages(BaseInfo.sDefaultBootApp).get(0).mPayload.contains("\"orderId\":\"42\""));
    }

    @Test
    public void messageGoesToThePageWithoutAutoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Turns auto notification off for the boot app under the FCM service id, so an incoming
        // message should not become a system notification.
        AbsPushService.setAutoNotification(app, BaseInfo.sDefaultBootApp, FCMPushService.ID, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebview page = new IWebview(new IApp(activity, BaseInfo.sDefaultBootApp));
        // the push service that the uni-app runtime made at the app's start
        AbsPushService push = UniHost.pushService(FCMPushService.ID);
        try {
            // The listener arguments are a callback id, the app id and the event name. Here it is
            // receive.
            push.addEventListener(app, page, new JSONArray().put("cb1").put(BaseInfo.sDefaultBootApp).put("receive"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }

        FCMVendorService service = Robolectric.buildService(FCMVendorService.class).create().get();
        service.onMessageReceived(new RemoteMessage(notificationMessage("Door", "Someone rang")));

        // The message reaches the page as one receive event, and no system notification is posted.
        assertEquals(1, page.getPushEvents().size());
        assertTrue(page.getPushEvents().get(0).startsWith("receive:"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void clickedNotificationRunsTheClickScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent carries the same extras a tapped notification would bring, so the
        // activity opens as if from the notification.
        Intent launch = new Intent(app, Activity.class).putExtras(notificationMessage("Door", "Someone rang"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        IApp webApp = new IApp(activity, BaseInfo.sDefaultBootApp);
        IWebview page = new IWebview(webApp);
        // the push service that the uni-app runtime made at the app's start
        AbsPushService push = UniHost.pushService(FCMPushService.ID);
        // no Google Play services here: no token is asked for
        assertNull(push.clientid);

        // Only the click listener is added and the service receives no message, so the click event
        // has to come from the launch intent's extras.
        push.addEventListener(app, page, new JSONArray().put("cb1").put(BaseInfo.sDefaultBootApp).put("click"));

        assertEquals(1, page.getPushEvents().size());
        // The click event has to carry the data payload, so orderId 42 from the launch extras must
        // appear in it.
        assertTrue(page.getPushEvents().get(0), page.getPushEvents().get(0).startsWith("click:")
                && page.getPushEvents().get(0).contains("\"orderId\":\"42\""));
    }
}
