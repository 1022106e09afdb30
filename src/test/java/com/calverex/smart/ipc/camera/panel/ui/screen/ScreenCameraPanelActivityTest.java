/*
 * Drives ScreenCameraPanelActivity through whole calls that begin with call messages on
 * StandInMqtt. setUp clears the camera, device and MQTT state, ends any call left open, and
 * registers the call model's message handler so that incoming messages reach the call module. It
 * also adds a front phone camera and grants the CAMERA permission. For a ring, the call module
 * starts a service, the test runs ScreenCameraCallHandler with that intent, and the handler then
 * starts the screen, so the service has to be run before the activity can be built. The tests
 * check the commands recorded for the device, the MQTT messages sent, the values published to the
 * device, and the state of the buttons.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.mqtt.StandInMqtt;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.camera.panelimpl.screen.push.ScreenCameraCallHandler;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenCameraPanelActivityTest {
    private static final String DEV = "screen-cam-1";
    private static final String SESSION = "call-7";

    @Before
    public void setUp() {
        Map<String, Object> dps = new LinkedHashMap<>();
        // ptz_control is a device value, and having it makes the pan-tilt button visible on the
        // ringing screen.
        dps.put("ptz_control", "0");
        dps.put("basic_device_volume", 40);
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Hall screen");
        dev.put("isOnline", true);
        dev.put("dps", dps);
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
        StandInCameras.reset();
        StandInDevices.clear();
        StandInMqtt.INSTANCE.clear();
        ThingCallSDK.endCurrentCall();
        // Without this registration, messages from fromDevice would not reach the call module and
        // no service would start; tearDown unregisters it so it does not carry over to the next
        // test.
        ThingCallSDK.getCallModelService().registerMessageHandler();
        // The front camera info at index 0 and the CAMERA permission let the screen use the phone
        // camera that the answer test checks.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        ThingCallSDK.getCallModelService().unRegisterMessageHandler();
        ThingCallSDK.endCurrentCall();
        StandInCloud.clear();
        ShadowCamera.clearCameraInfo();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera sends a call message over the device channel. */
    private static void fromDevice(String event) {
        JSONObject data = new JSONObject();
        data.put("event", event);
        data.put("callType", 1);
        data.put("curId", DEV);
        data.put("targetId", DEV);
        data.put("sessionId", SESSION);
        data.put("timeout", 30);
        JSONObject extra = new JSONObject();
        extra.put("category", "sp");
        data.put("extra", extra);
        StandInMqtt.INSTANCE.receive(new MqttMessageBean(904, "m", data));
        idle();
    }

    /** The device rings: the call module hands the call to the call handler, which opens the screen. */
    private static ScreenCameraPanelActivity ring() {
        Application app = RuntimeEnvironment.getApplication();
        fromDevice("call");
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(ScreenCameraCallHandler.class, service).create().startCommand(0, 1);
        Intent screen = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(ScreenCameraPanelActivity.class.getName(), screen.getComponent().getClassName());
        ActivityController<ScreenCameraPanelActivity> c = Robolectric.buildActivity(ScreenCameraPanelActivity.class, screen);
        ScreenCameraPanelActivity a = c.setup().get();
        idle();
        return a;
    }

    private static List<String> commands() {
        return StandInCameras.device(DEV).commands;
    }

    private static String text(ScreenCameraPanelActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingCallRingsIsAnsweredWithVideoAndEndsWhenTheDeviceHangsUp() {
        ScreenCameraPanelActivity a = ring();
        assertEquals("Hall screen", text(a, R.id.toolbar_title));
        assertEquals("Someone is calling you", text(a, R.id.screen_ipc_call_tip));
        assertEquals("Decline", text(a, R.id.tv_screen_cam_close));
        assertTrue(a.findViewById(R.id.tv_screen_cam_video_answer).isEnabled());
        assertTrue(commands().contains("connect"));
        // Before answering, the screen has already connected, started the preview and muted the
        // device with "setMute 1".
        assertTrue(commands().contains("startPreview 4"));
        assertTrue(commands().contains("setMute 1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.screen_ipc_ptz).getVisibility());

        // A video answer unmutes the device, starts talk, sends an "answer" event over MQTT as the
        // most recent message, and hides the voice answer button.
        a.findViewById(R.id.tv_screen_cam_video_answer).performClick();
        idle();
        assertEquals("Hang up", text(a, R.id.tv_screen_cam_close));
        assertEquals(View.GONE, a.findViewById(R.id.tv_screen_cam_voice_answer).getVisibility());
        assertTrue(commands().contains("setMute 0"));
        assertTrue(commands().contains("startAudioTalk"));
        assertEquals("answer", StandInMqtt.INSTANCE.sent().get(StandInMqtt.INSTANCE.sent().size() - 1).data.get("event"));
        // For the mic and the phone camera, selected marks the off state: both start unselected
        // after answering, and clicking the mic stops talk and selects it.
        assertFalse(a.findViewById(R.id.tv_screen_cam_mic).isSelected());
        assertFalse("the phone camera is on", a.findViewById(R.id.tv_screen_cam_camera).isSelected());
        assertTrue(a.findViewById(R.id.tv_screen_cam_speaker).isSelected());

        a.findViewById(R.id.tv_screen_cam_mic).performClick();
        idle();
        assertTrue(commands().contains("stopAudioTalk"));
        assertTrue(a.findViewById(R.id.tv_screen_cam_mic).isSelected());
        // The speaker starts selected and clicking it clears that state.
        a.findViewById(R.id.tv_screen_cam_speaker).performClick();
        idle();
        assertFalse(a.findViewById(R.id.tv_screen_cam_speaker).isSelected());
        a.findViewById(R.id.tv_screen_cam_camera).performClick();
        idle();
        assertTrue("the phone camera is off", a.findViewById(R.id.tv_screen_cam_camera).isSelected());

        // A hangup from the device shows call_call_finish and finishes the screen.
        fromDevice("hangup");
        assertEquals(a.getString(R.string.call_call_finish), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void clarityTogglesBetweenHdAndSdAndThePictureCanBeClosedAndReopened() {
        ScreenCameraPanelActivity a = ring();
        a.findViewById(R.id.tv_screen_cam_video_answer).performClick();
        idle();
        // After answering, the clarity label reads "HD"; one click switches it to "SD", restarts
        // the preview with "startPreview 2", and leaves the button enabled.
        assertEquals("HD", text(a, R.id.tv_screen_cam_opera_clarity));
        a.findViewById(R.id.tv_screen_cam_opera_clarity).performClick();
        idle();
        assertTrue(commands().contains("startPreview 2"));
        assertEquals("SD", text(a, R.id.tv_screen_cam_opera_clarity));
        assertTrue(a.findViewById(R.id.tv_screen_cam_opera_clarity).isEnabled());

        // Closing the picture stops the preview, shows the closed overlay, hides the clarity
        // button and selects the play button.
        a.findViewById(R.id.iv_screen_cam_opera_play).performClick();
        idle();
        assertTrue(commands().contains("stopPreview"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera_video_close).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_screen_cam_opera_clarity).getVisibility());
        assertTrue(a.findViewById(R.id.iv_screen_cam_opera_play).isSelected());

        // reopened with the clarity its label still shows
        int before = commands().size();
        a.findViewById(R.id.iv_screen_cam_opera_play).performClick();
        idle();
        assertEquals("startPreview 2", commands().get(before));
        assertEquals(View.GONE, a.findViewById(R.id.camera_video_close).getVisibility());
    }

    @Test
    public void thePanTiltPadTurnsTheCameraWhileTouchedAndStopsOnRelease() {
        ScreenCameraPanelActivity a = ring();
        // The pan-tilt button opens the control panel and hides itself.
        a.findViewById(R.id.screen_ipc_ptz).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_screen_cam_ptz_control).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.screen_ipc_ptz).getVisibility());
        View pad = a.findViewById(R.id.camera_full_ptz);
        // a touch left of the pad's middle
        float x = pad.getWidth() / 2f - 100;
        float y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        assertEquals("6", StandInDevices.published(DEV).get(0).get("ptz_control"));
        // Release publishes ptz_stop as true, the second value published, so turning lasts only
        // while the pad is touched.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(Boolean.TRUE, StandInDevices.published(DEV).get(1).get("ptz_stop"));
    }

    @Test
    public void aBusyDeviceEndsTheCallWithItsMessage() {
        ScreenCameraPanelActivity a = ring();
        // A busy message for the same session shows call_busy and finishes the screen.
        fromDevice("busy");
        assertEquals(a.getString(R.string.call_busy), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anOutgoingVideoCallShowsTheCallAtOnceAndTalksOnceTheDeviceAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("category", "sp");
        // launchCall starts an outgoing call with a 30 s timeout and the "sp" category; both
        // callbacks only return null.
        ThingCallSDK.getCallModelService().launchCall(DEV, 30, extra, () -> null, e -> null);
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(ScreenCameraCallHandler.class, service).create().startCommand(0, 1);
        ScreenCameraPanelActivity a = Robolectric.buildActivity(ScreenCameraPanelActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // An outgoing call shows "Hang up" at once, hides the video answer button and does not
        // start talk before an answer.
        assertEquals("Hang up", text(a, R.id.tv_screen_cam_close));
        assertEquals(View.GONE, a.findViewById(R.id.tv_screen_cam_video_answer).getVisibility());
        assertFalse("no talk before the device answers", commands().contains("startAudioTalk"));

        // The outgoing call's session id is taken from the first MQTT message sent, since SESSION
        // belongs only to calls made by fromDevice. An answer carrying that id is what starts
        // talk.
        String session = (String) StandInMqtt.INSTANCE.sent().get(0).data.get("sessionId");
        JSONObject answer = new JSONObject();
        answer.put("event", "answer");
        answer.put("sessionId", session);
        StandInMqtt.INSTANCE.receive(new MqttMessageBean(904, "m", answer));
        idle();
        assertTrue(commands().contains("startAudioTalk"));
        assertFalse(a.isFinishing());
    }
}
