/*
 * Routes each camera panel target through UrlRouter under Robolectric and checks which screen
 * starts and with which extras. Every route is built with UrlRouter.makeBuilder, executed, and
 * then read back as the next activity started on the application's shadow, or on a host activity's
 * shadow for the push guide. setUp loads a device list with a plain camera and a second device
 * whose meta marks it binocular. tearDown clears that list and resets the doorbell flag in
 * ActivityUtils, so a calling screen counted as open in one test does not change how the next ring
 * is routed. The PackConfig key camera_playback_version decides which playback screens open, so
 * tests set it before each group of routes.
 */
package com.calverex.smart.ipc.camera.panel.ui;

// Not compiled yet (.pending): the router test of CameraPanelApp. Rename it to .java once
// CameraPanelApp is in <parts> and registered in SmartApplication with its eight targets
// (it needs CameraPlayBackPanelActivity and CameraCloudActivity in the build).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.panel.ui.binocular.BinocularCamPlayBackPanelActivity;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudAIDetectConfigActivity;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity;
import com.calverex.smart.ipc.camera.panel.ui.doorbell.DoorBellCallingActivity;
import com.calverex.smart.ipc.camera.panel.ui.playback.CameraPlayBackPanelActivity;
import com.calverex.smart.ipc.camera.panel.ui.screen.ScreenCameraPanelActivity;
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.ScreenPermissionGuideActivity;
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.PushPermissionGuideActivity;
import com.calverex.smart.ipc.camera.panel.ui.storage.CameraStoragePanelActivity;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.thingpackconfig.PackConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Map<String, Object> cam = new LinkedHashMap<>();
        cam.put("devId", "cam-1");
        cam.put("name", "Garden");
        Map<String, Object> meta = new LinkedHashMap<>();
        // These two meta entries mark bino-1 as binocular, with subDevIds given as a JSON array
        // string that names cam-1; the binocular routes depend on this entry.
        meta.put("binocular", true);
        meta.put("subDevIds", "[\"cam-1\"]");
        Map<String, Object> bino = new LinkedHashMap<>();
        bino.put("devId", "bino-1");
        bino.put("name", "Twin lens");
        bino.put("meta", meta);
        // Both devices go into one JSON array under DEVICE_LIST_API, so lookups by "cam-1" and
        // "bino-1" resolve, and the name "Garden" is what the doorbell toast later begins with.
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Arrays.asList(cam, bino)));
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        ActivityUtils.setInDoorbellActivity(false);
    }

    /**
     * The route must return true from execute even when it starts nothing, and then one started
     * intent is taken off the shadow's queue. The result is null when the target was handled
     * without starting a screen, and because each call takes one intent, routes have to be checked
     * one at a time.
     */
    private Intent route(String target, Bundle bundle) {
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(app, target, bundle)));
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * extra_camera_uuid is the key the panel targets read the device id from; the doorbell target
     * uses "devId" instead.
     */
    private static Bundle camera(String devId) {
        Bundle b = new Bundle();
        b.putString("extra_camera_uuid", devId);
        return b;
    }

    /**
     * Asserting non-null first makes a route that started nothing fail as an assertion rather than
     * as a NullPointerException on getComponent.
     */
    private static String screen(Intent intent) {
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void theRouterOpensEachTargetAndThePlaybackVersionPicksTheScreens() {
        // With version "0", playback and cloud share CameraStoragePanelActivity and differ only in
        // the selectedIndex extra: 1 for playback and 0 for cloud.
        PackConfig.put("camera_playback_version", "0");
        Intent combined = route("camera_playback_panel", camera("cam-1"));
        assertEquals(CameraStoragePanelActivity.class.getName(), screen(combined));
        // The default of -1 keeps a missing extra from passing as either tab.
        assertEquals(1, combined.getIntExtra("selectedIndex", -1));
        assertEquals(0, route("camera_cloud_panel", camera("cam-1")).getIntExtra("selectedIndex", -1));

        // With version "1", playback and cloud each get their own screen.
        PackConfig.put("camera_playback_version", "1");
        assertEquals(CameraPlayBackPanelActivity.class.getName(), screen(route("camera_playback_panel", camera("cam-1"))));
        assertEquals(CameraCloudActivity.class.getName(), screen(route("camera_cloud_panel", camera("cam-1"))));
        // camera_playbacks_panel with selectedIndex 0 in its bundle leads to the cloud screen.
        Bundle cloudTab = camera("cam-1");
        cloudTab.putInt("selectedIndex", 0);
        assertEquals(CameraCloudActivity.class.getName(), screen(route("camera_playbacks_panel", cloudTab)));

        assertEquals(CameraCloudAIDetectConfigActivity.class.getName(), screen(route("camera_cloud_ai_detect_config", camera("cam-1"))));
        assertEquals(ScreenCameraPanelActivity.class.getName(), screen(route("screen_camera_panel", camera("cam-1"))));
        assertEquals(BinocularCamPlayBackPanelActivity.class.getName(), screen(route("camera_panel_binocular_playback", camera("bino-1"))));
        assertEquals(PushPermissionGuideActivity.class.getName(), screen(route("push_permission_guide", camera("cam-1"))));

        Bundle bell = new Bundle();
        bell.putString("devId", "cam-1");
        assertEquals(DoorBellCallingActivity.class.getName(), screen(route("camera_door_bell", bell)));
        // a second ring while the calling screen is up only tells which door rings
        assertNull(route("camera_door_bell", bell));
        // The toast names the ringing device by its list name followed by a newline.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Garden\n"));
    }

    @Test
    public void aBinocularCameraGoesToItsOwnPlaybackWithTheLightThemeButToTheCloudScreenForCloud() {
        // The version is "0" here, and the binocular device still gets its own playback screen
        // rather than the combined storage screen.
        PackConfig.put("camera_playback_version", "0");
        Intent playback = route("camera_playback_panel", camera("bino-1"));
        assertEquals(BinocularCamPlayBackPanelActivity.class.getName(), screen(playback));
        // The theme extra is checked as 1, and -1 is the default if the extra is missing.
        assertEquals(1, playback.getIntExtra("theme", -1));
        assertEquals(CameraCloudActivity.class.getName(), screen(route("camera_cloud_panel", camera("bino-1"))));
    }

    @Test
    public void thePushGuideOpensThePageOfTheNextMissingPermissionOncePerCamera() {
        // The guide starts its next page from the activity it was routed from, so the host is a
        // fully set-up activity and its shadow, not the application's, is read.
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The push status request is answered "true", which is the state the guide's assertions
        // below depend on.
        StandInCloud.putJson("sdk.push.status.get", "true");
        Bundle bundle = new Bundle();
        bundle.putString("devId", "cam-9");
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(host, "push_permission_guide", bundle)));
        // The guide reaches its next page only after the main looper runs the queued work.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // push on, full-screen alerts not granted here: the full-screen guide comes next
        assertEquals(ScreenPermissionGuideActivity.class.getName(), screen(next));
        assertEquals("cam-9", next.getStringExtra("extra_camera_uuid"));

        // the alarm push was on: the guide is not offered again for this camera
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(host, "push_permission_guide", bundle)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }
}
