/*
 * Exercises the center-control call flow under Robolectric. Router URLs carrying a URL-encoded
 * call JSON start ThingCallModuleActivity, and pushes reach it either through a router intent or
 * directly. The screen's buttons drive MQTT messages and camera commands. setUp empties
 * StandInCloud, StandInMqtt and StandInCameras and seeds a device list holding cc1, so each test
 * starts from empty records and a known target. Assertions read what those objects recorded, such
 * as the last sent message, camera command lists and started intents. The last test checks that
 * ThingPermissionUI passes a denied result to its listener.
 */
package com.calverex.smart.call.centercontrol.tactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.mqtt.StandInMqtt;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingTargetState;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.pushcenter.bean.PushCenterBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CenterControlCallTest {

    /**
     * Call template whose one %s slot is the extra category. The tests expect 1001, the part of
     * sipMac before the @, as both the waiting title and the sip field of the door message. The
     * lockList gives lock index 0.
     */
    private static final String CALL_JSON = "{\"event\":\"call\",\"callType\":1,\"curId\":\"u1\",\"targetId\":\"cc1\","
            + "\"sessionId\":\"s1\",\"timeout\":30,\"extra\":{\"category\":\"%s\",\"sipMac\":\"1001@sip.local\","
            + "\"lockList\":[{\"name\":\"Front gate\",\"operations\":{\"unlock\":true,\"lock\":false}}]}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInCloud.clear();
        StandInMqtt.INSTANCE.clear();
        StandInCameras.reset();
        // cc1 matches the targetId of CALL_JSON.
        StandInCloud.putJson("sdk.device.list", "[{\"devId\":\"cc1\",\"name\":\"Gate panel\"}]");
    }

    @After
    public void tearDown() {
        // Ends any call a test left open, as routeTakesOnlyCenterControlCalls also does before
        // routing its second call.
        ThingCallSDK.endCurrentCall();
    }

    private static String param(String category) throws Exception {
        // The filled JSON is URL-encoded as UTF-8 so its braces, quotes and @ survive as the value
        // of the param query.
        return URLEncoder.encode(String.format(CALL_JSON, category), "UTF-8");
    }

    @Test
    public void routeTakesOnlyCenterControlCalls() throws Exception {
        UrlRouter.execute(app, UrlRouter.getScheme() + "://rtcCall_CC?param=" + param("dgnzk"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ThingCallModuleActivity.class.getName(), started.getComponent().getClassName());
        // The parsed call travels as a Parcelable under the key thing_call.
        ThingCall call = started.getParcelableExtra("thing_call");
        assertEquals("cc1", call.getTargetId());
        assertEquals("s1", call.getSessionId());

        // The first call is ended, so the sp route is judged on its category alone; it starts no
        // activity.
        ThingCallSDK.endCurrentCall();
        UrlRouter.execute(app, UrlRouter.getScheme() + "://rtcCall_CC?param=" + param("sp"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushOfOtherChannelGoesThroughTheRouterIntent() throws Exception {
        PushCenterBean push = new PushCenterBean();
        push.setLink("thingSmart://rtcCall_CC?param=" + param("dgnzk"));
        push.setFromMQTT(false);
        // A push not from MQTT is consumed by parser. It starts the generic router action with the
        // URL minus its query under url, and the call fields in a params bundle, where event
        // becomes thing_call_event.
        assertTrue(CenterControlRTCMsgRegister.getInstance().parser(push, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calverex.smart.action.router", intent.getAction());
        assertEquals(UrlRouter.getScheme() + "://rtcCall_CC", intent.getStringExtra("url"));
        Bundle params = intent.getBundleExtra("params");
        assertEquals("call", params.getString("thing_call_event"));

        // Marked as from MQTT, the same push is declined by parser, and onReceive instead starts
        // the call activity directly.
        push.setFromMQTT(true);
        assertFalse(CenterControlRTCMsgRegister.getInstance().parser(push, null));
        assertTrue(CenterControlRTCMsgRegister.getInstance().onReceive(push));
        assertEquals(ThingCallModuleActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomingCallIsAnsweredTalkedAndOpensTheLock() throws Exception {
        UrlRouter.execute(app, UrlRouter.getScheme() + "://rtcCall_CC?param=" + param("dgnzk"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ThingCallModuleActivity> controller = Robolectric.buildActivity(ThingCallModuleActivity.class, intent).setup();
        ThingCallModuleActivity activity = controller.get();
        // Idling lets posted setup work finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.tv_waiting_call_title);
        assertEquals("1001", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accept_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_door_button).getVisibility());

        // accept: the module tells the panel and the screen connects video and talk
        activity.findViewById(R.id.accept_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<StandInMqtt.Sent> sent = StandInMqtt.INSTANCE.sent();
        // The newest sent MQTT message is the answer event, and the camera for cc1 has been told
        // to start audio talk.
        assertEquals("answer", sent.get(sent.size() - 1).data.get("event"));
        assertTrue(StandInCameras.device("cc1").commands.contains("startAudioTalk"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_call_time).getVisibility());

        // the lock list: unlock the first lock through the confirm dialog
        activity.findViewById(R.id.control_door_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // operate is called directly with the same parceled call, lock index 0 and event unlock
        // instead of through the dialog's button. The lambdas return null because they implement
        // Kotlin function types from Java.
        CenterControlDoorUtil.INSTANCE.operate(((ThingCall) intent.getParcelableExtra("thing_call")), 0, "unlock", () -> null, e -> null);
        StandInMqtt.Sent door = StandInMqtt.INSTANCE.sent().get(StandInMqtt.INSTANCE.sent().size() - 1);
        // The door message goes with protocol 904 to cc1, and its operation map holds the index
        // and event passed to operate.
        assertEquals(904, door.protocol);
        assertEquals("cc1", door.devId);
        assertEquals("entrance_guard", door.data.get("type"));
        assertEquals("1001", door.data.get("sip"));
        Map<?, ?> operation = (Map<?, ?>) door.data.get("operation");
        assertEquals(0, operation.get("index"));
        assertEquals("unlock", operation.get("event"));

        // the panel hangs up (heard by the message handler of the start pipeline): the screen closes
        new CenterControlCallPipeLine().run();
        // The hang-up names session s1 and target cc1, matching the call in progress, and the test
        // expects the call screen to finish.
        Map<String, Object> hangUp = new HashMap<>();
        hangUp.put("event", "hangup");
        hangUp.put("sessionId", "s1");
        hangUp.put("targetId", "cc1");
        StandInMqtt.INSTANCE.receive(new com.calverex.smart.android.mqtt.MqttMessageBean(904, "1",
                new com.alibaba.fastjson.JSONObject(hangUp)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doorButtonsReadTheirNamesAndIconsFromTheLayout() throws Exception {
        // This call has no callType, timeout or lockList but has doorType 3. The screen then shows
        // separate open and close buttons, each holding its own tv_name and iv_icon.
        String json = URLEncoder.encode("{\"event\":\"call\",\"targetId\":\"cc1\",\"sessionId\":\"s2\","
                + "\"extra\":{\"category\":\"dgnzk\",\"doorType\":3}}", "UTF-8");
        UrlRouter.execute(app, UrlRouter.getScheme() + "://rtcCall_CC?param=" + json);
        ThingCallModuleActivity activity = Robolectric.buildActivity(ThingCallModuleActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View open = activity.findViewById(R.id.open_door_button);
        View close = activity.findViewById(R.id.close_door_button);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals(app.getString(R.string.call_open_door), ((TextView) open.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.call_close_door), ((TextView) close.findViewById(R.id.tv_name)).getText().toString());
        // getCreatedFromResId reports which drawable resource each icon was loaded from.
        assertEquals(R.drawable.calverex_centercontrol_call_icon_open,
                shadowOf(((ImageView) open.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.calverex_centercontrol_call_icon_close,
                shadowOf(((ImageView) close.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDroppedCameraSessionIsConnectedOnceMore() throws Exception {
        // Marking cc1 offline before the call makes the first camera connection fail.
        StandInCameras.device("cc1").online = false;
        UrlRouter.execute(app, UrlRouter.getScheme() + "://rtcCall_CC?param=" + param("dgnzk"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThingCallModuleActivity activity = Robolectric.buildActivity(ThingCallModuleActivity.class, intent).setup().get();
        activity.findViewById(R.id.accept_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long connects = StandInCameras.device("cc1").commands.stream().filter("connect"::equals).count();
        // Accepting records connect twice, the first attempt and one more.
        assertEquals(2, connects);
    }

    @Test
    public void doorOpenNeedsTheSipOfTheCall() {
        // No extra is set, so the call carries no sipMac.
        ThingCall call = new ThingCall();
        call.setTargetId("cc1");
        call.setSessionId("s9");
        // A one-element array lets the lambda record the failure, since captured Java locals must
        // be effectively final.
        boolean[] failed = {false};
        CenterControlDoorUtil.INSTANCE.openDoor(call, () -> null, e -> {
            failed[0] = true;
            return null;
        });
        assertTrue(failed[0]);
        // Without a sip the error callback runs and nothing is sent.
        assertTrue(StandInMqtt.INSTANCE.sent().isEmpty());

        // Adding sipMac makes openDoor send. Its message has eventType 3 and uses the session id
        // s9 as appId.
        Map<String, Object> extra = new HashMap<>();
        extra.put("sipMac", "1002@sip.local");
        call.setExtra(extra);
        CenterControlDoorUtil.INSTANCE.openDoor(call, () -> null, e -> null);
        StandInMqtt.Sent sent = StandInMqtt.INSTANCE.sent().get(0);
        assertEquals(3, sent.data.get("eventType"));
        assertEquals("s9", sent.data.get("appId"));
    }

    @Test
    public void permissionAnswerOnAPlainActivityReachesTheListener() {
        // A plain Activity, not one of the app's own screens, hosts the permission UI.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        new ThingPermissionUI.Builder(page).addPermissions(Manifest.permission.RECORD_AUDIO).setListener(new PermissionUIListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                told.add("granted " + permissions);
            }

            @Override
            public void onDenied(List<String> permissions) {
                told.add("denied " + permissions);
            }

            @Override
            public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
            }
        }).create().showPermissionUI();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission UI starts an activity for result on the page. The test answers it with
        // the platform's permission result extras, denying RECORD_AUDIO.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // Only onDenied fires, and the list is formatted by List.toString.
        assertEquals(List.of("denied [" + Manifest.permission.RECORD_AUDIO + "]"), told);
    }
}
