/*
 * Checks that the panel UI service is registered with the micro service manager and maps push
 * types to activities: "doorbell" goes to the calling screen, while "visitor" and null go to the
 * direct camera screen. It then starts the direct camera screen with a visitor intent and catches
 * the route it makes through a module app registered on the router under camera_panel. The screen
 * is expected to forward the device id and close itself.
 */
package com.calverex.smart.ipc.camera.panel.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.panel.ui.doorbell.DoorBellCallingActivity;
import com.calverex.smart.ipc.camera.panel.ui.screen.ScreenCameraPanelActivity;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelUiServiceTest {

    @Test
    public void thePushSideGetsTheCallScreensAndAVisitorPushGoesStraightToTheLiveView() {
        AbsCameraPanelUiService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraPanelUiService.class.getName());
        // A null here means the service was never registered at start-up, and every later call on
        // it would throw.
        assertNotNull("registered at start", service);
        assertEquals(DoorBellCallingActivity.class, service.getDoorbellActivityClass("doorbell"));
        assertEquals(DoorBellDirectCameraActivity.class, service.getDoorbellActivityClass("visitor"));
        // A null push type falls through to the same screen as "visitor".
        assertEquals(DoorBellDirectCameraActivity.class, service.getDoorbellActivityClass(null));
        assertEquals(ScreenCameraPanelActivity.class, service.getScreenCameraActivityClass());

        List<Bundle> previews = new ArrayList<>();
        // Stands in for the camera_panel module: each route call records its bundle instead of
        // opening a screen, so the forwarded call can be counted and inspected.
        UrlRouter.registerModuleApp(new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                previews.add(bundle);
            }
        }, "camera_panel");
        Intent visitor = new Intent(RuntimeEnvironment.getApplication(), service.getDoorbellActivityClass("visitor"))
                .putExtra("devId", "bell-2");
        DoorBellDirectCameraActivity a = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, visitor).setup().get();
        // Exactly one route call is expected: the devId extra bell-2 comes back as
        // extra_camera_uuid, and the screen finishes instead of staying open.
        assertEquals(1, previews.size());
        assertEquals("bell-2", previews.get(0).getString("extra_camera_uuid"));
        assertTrue(a.isFinishing());
    }
}
