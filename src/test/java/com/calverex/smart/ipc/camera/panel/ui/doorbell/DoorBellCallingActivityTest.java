/*
 * Checks the doorbell ringing screen and its ringing service. setUp registers a device list with
 * one named device and a picture answer, and installs a router module under "camera_panel" that
 * only records the bundles it is asked to route. open starts the screen with the device id and
 * camera type, then idles the main looper so the title and picture loads run. The tests answer the
 * call, refuse it or let it time out, and one starts the ringing service on its own to check that
 * it runs in the foreground.
 */
package com.calverex.smart.ipc.camera.panel.ui.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.push.DoorBellCallHandler;
import com.calverex.smart.camera.panelimpl.doorbell.image.DoorBellModel;
import com.calverex.smart.camera.utils.ActivityUtils;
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
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DoorBellCallingActivityTest {
    private static final String DEV = "bell1";
    /**
     * Bundles caught by the router module: answering should add exactly one, refusing none.
     */
    private final List<Bundle> previews = new ArrayList<>();

    @Before
    public void setUp() {
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Front door");
        // The title the screen shows comes from this entry's name field.
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
        StandInCloud.putJson(DoorBellModel.PICTURE_API, "{\"url\":\"https://pics.example/ring.jpg\"}");
        // Routing to the live view lands here instead of opening an activity, so the tests can
        // read the routed extras.
        UrlRouter.registerModuleApp(new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                previews.add(bundle);
            }
        }, "camera_panel");
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
    }

    private DoorBellCallingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellCallingActivity.class)
                .putExtra("devId", DEV).putExtra("extra_camera_type", "doorbell");
        DoorBellCallingActivity a = Robolectric.buildActivity(DoorBellCallingActivity.class, intent).setup().get();
        // Drains the tasks posted during setup, such as the title and picture loads, before any
        // assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void ringShowsTheDoorbellAndAnswerOpensItsLiveView() {
        DoorBellCallingActivity a = open();
        assertEquals("Front door", ((TextView) a.findViewById(R.id.tv_doorbell_title)).getText().toString());
        assertTrue(ActivityUtils.isInDoorbellActivity());
        // Exactly one picture request is made per ring, and the image view has a controller
        // attached for it.
        assertEquals(1, StandInCloud.requests(DoorBellModel.PICTURE_API).size());
        assertNotNull(((com.calverex.drawee.view.DecryptImageView) a.findViewById(R.id.img_door_bell_pic)).getController());

        // Answering routes to the live view with the camera id under "extra_camera_uuid" and
        // finishes the ringing screen.
        a.findViewById(R.id.img_speaker_active).performClick();
        assertEquals(1, previews.size());
        assertEquals(DEV, previews.get(0).getString("extra_camera_uuid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refuseClosesWithoutTheLiveView() {
        DoorBellCallingActivity a = open();
        a.findViewById(R.id.img_speaker_cancel).performClick();
        assertTrue(a.isFinishing());
        assertTrue(previews.isEmpty());
    }

    @Test
    public void ringingServiceRunsInTheForeground() {
        // startCommand(0, 1) passes no flags and start id 1; the service must go to the
        // foreground, and the shadow records its notification.
        ServiceController<DoorBellCallHandler> ringing = Robolectric.buildService(DoorBellCallHandler.class).create().startCommand(0, 1);
        assertNotNull(Shadows.shadowOf(ringing.get()).getLastForegroundNotification());
        ringing.destroy();
    }

    @Test
    public void unansweredCallClosesAfterThirtySeconds() {
        DoorBellCallingActivity a = open();
        // The timeout is checked from both sides: after 29 s the screen is still open, and after 2
        // s more (31 s in all) it has finished.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(a.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }
}
