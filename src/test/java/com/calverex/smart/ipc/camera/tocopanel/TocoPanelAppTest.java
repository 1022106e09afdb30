/*
 * Opens the TOCO camera panel through UrlRouter and checks its live view. setUp primes
 * StandInCloud with one device, toco1, with a name and a wifi_signal of 60, plus a common config
 * that holds a transfer guide entry. routed() starts the route from a host FragmentActivity and
 * returns the intent that the route started. The tests then build TOCOCameraPanelActivity from
 * that intent. StandInCameras is reset before and after each test, because tests change its online
 * flag and read its recorded commands.
 */
package com.calverex.smart.ipc.camera.tocopanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.camera.uiview.loading.CameraLoadingView;
import com.calverex.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TocoPanelAppTest {
    /**
     * Must equal the devId in the primed device list; routed("nope") works only because no device
     * has that id.
     */
    private static final String DEV = "toco1";

    @Before
    public void setUp() {
        StandInCameras.reset();
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Porch TOCO");
        // The value 60 must come out as "Wi-Fi signal  60%" (two spaces) in the first test.
        dev.put("dps", Collections.singletonMap("wifi_signal", 60));
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
        // The first test expects a dialog with a Details button once this entry is present.
        StandInCloud.putJson(ThingIPCSdk.COMMON_CONFIG_API, "{\"toco_transfer_guide\":\"https://help.example/toco\"}");
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInDevices.clear();
        StandInCameras.reset();
    }

    private Intent routed() {
        return routed(DEV);
    }

    private Intent routed(String devId) {
        // The route needs an activity to start from; Robolectric records the started intent
        // instead of launching it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "toco_camera_panel", bundle));
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // Fails here, before the panel is built, if the route leads to another screen.
        assertEquals(TOCOCameraPanelActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void routerOpensTheLiveViewThatPlaysAndShowsTheTransferGuide() {
        ActivityController<TOCOCameraPanelActivity> controller =
                Robolectric.buildActivity(TOCOCameraPanelActivity.class, routed()).setup();
        TOCOCameraPanelActivity panel = controller.get();
        // Lets posted work such as the device and config lookups finish before the view is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Porch TOCO", ((TextView) panel.findViewById(com.calverex.smart.ipc.camera.ui.R.id.tb_title_view)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.lv_video_loading).getVisibility());
        // Matches the exact command text StandInCameras recorded for the preview start.
        assertTrue(StandInCameras.device(DEV).commands.contains("startPreview 2"));
        assertEquals("Wi-Fi signal  60%", ((TextView) panel.findViewById(R.id.tv_wifi_signal)).getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Details", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Pausing must stop the preview, so stopPreview must be among the recorded commands.
        controller.pause();
        assertTrue(StandInCameras.device(DEV).commands.contains("stopPreview"));
    }

    @Test
    public void offlineCameraShowsTheConnectError() {
        // Set before the activity is built so that connecting fails during setup.
        StandInCameras.device(DEV).online = false;
        TOCOCameraPanelActivity panel = Robolectric.buildActivity(TOCOCameraPanelActivity.class, routed()).setup().get();
        CameraLoadingView loading = panel.findViewById(R.id.lv_video_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(CameraLoadingView.STATE_ERROR, loading.getState());
        assertEquals(panel.getString(R.string.ipc_errmsg_stream_connectfail), loading.getMessage().toString());
    }

    @Test
    public void anUnknownCameraClosesThePanel() {
        ActivityController<TOCOCameraPanelActivity> controller =
                Robolectric.buildActivity(TOCOCameraPanelActivity.class, routed("nope")).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
