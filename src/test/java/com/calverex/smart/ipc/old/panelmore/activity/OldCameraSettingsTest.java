/*
 * Tests the older settings screens of camera cam2: the PIR sensitivity dialog, the motion monitor
 * switch and the monitor timer. setUp primes StandInCloud with one online device whose dps hold
 * pir_sensitivity 1, motion_switch true and motion_sensitivity 0. row() lays out the settings
 * RecyclerView so its row views exist to click. StandInDevices.published(DEV) lists the dp maps
 * sent to the camera, in order. Each test reads the screen state through getSettingList() after
 * the click.
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OldCameraSettingsTest {
    private static final String DEV = "cam2";

    @Before
    public void setUp() {
        // Cleared before priming so devices from an earlier test are not reused.
        StandInDevices.clear();
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("pir_sensitivity", 1);
        dps.put("motion_switch", true);
        dps.put("motion_sensitivity", 0);
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("isOnline", true);
        dev.put("dps", dps);
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInDevices.clear();
    }

    /**
     * measure(0, 0) is an UNSPECIFIED measure; laying out at 1080x1920 makes the RecyclerView
     * create its child views. getChildAt counts visible children, which match adapter positions
     * only while the list is unscrolled.
     */
    private static View row(android.app.Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.camera_setting_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_camera_uuid", DEV);
    }

    @Test
    public void settingsPirDialogPublishesTheChosenLevelAndMotionRowOpensForResult() {
        CameraSettingActivity a = Robolectric.buildActivity(CameraSettingActivity.class, intent(CameraSettingActivity.class)).setup().get();
        // The dp value 1 shows as "Low"; the level 3 sent later shows as "High".
        assertEquals("Low", a.getSettingList().get(0).getValue());
        row(a, 0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View dialog = a.getSupportFragmentManager().findFragmentByTag("pir_dialog").getView();
        NumberPicker picker = dialog.findViewById(R.id.np_pir);
        // The wheel opens on the current dp value, 1.
        assertEquals(1, picker.getValue());
        picker.setValue(3);
        // scrolling the wheel stores the level; the button sends it
        Shadows.shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
        dialog.findViewById(R.id.btn_cancel_pir).performClick();
        // The level goes out as the first published map, and the row then shows "High".
        assertEquals(3, StandInDevices.published(DEV).get(0).get("pir_sensitivity"));
        assertEquals("High", a.getSettingList().get(0).getValue());

        row(a, 2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MotionMonitorActivity.class.getName(), next.intent.getComponent().getClassName());
        // The test pins both the target screen and the request code of the result launch.
        assertEquals(30001, next.requestCode);
    }

    @Test
    public void motionMonitorSwitchOffHidesTheSensitivity() {
        MotionMonitorActivity a = Robolectric.buildActivity(MotionMonitorActivity.class, intent(MotionMonitorActivity.class)).setup().get();
        // Four rows while motion_switch is on; once it is off only the switch row stays.
        assertEquals(4, a.getSettingList().size());
        assertTrue(a.getSettingList().get(1).isOn());
        row(a, 2).performClick();
        // Row 2 moves the sensitivity from 0 to 1 and publishes it first.
        assertEquals(1, StandInDevices.published(DEV).get(0).get("motion_sensitivity"));
        row(a, 0).performClick();
        // The switch toggles off and is the second published map.
        assertEquals(false, StandInDevices.published(DEV).get(1).get("motion_switch"));
        assertEquals(1, a.getSettingList().size());
    }

    /** Sets the wheels to hour:minute, in 12-hour form when the AM/PM wheel shows. */
    private static void setTime(Dialog picker, int hour, int minute) {
        NumberPicker meridiem = picker.findViewById(R.id.np_meridiem);
        boolean twelve = meridiem.getVisibility() == View.VISIBLE;
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(twelve && hour > 12 ? hour - 12 : hour);
        meridiem.setValue(hour >= 12 ? 1 : 0);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(minute);
    }

    @Test
    public void timerSetSavesThePieceAndClosesOnTheCameraReport() {
        // The piece holds start and end as "HH:mm|HH:mm", here 08:00 to 18:30.
        Intent i = CameraMonitorTimerSetActivity.getCameraMonitorTimerSetActivityIntent(DEV, "08:00|18:30", RuntimeEnvironment.getApplication());
        CameraMonitorTimerSetActivity a = Robolectric.buildActivity(CameraMonitorTimerSetActivity.class, i).setup().get();
        assertEquals("08:00", a.getSettingList().get(0).getValue());
        // Row 1 is the end time.
        row(a, 1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The second round reuses this reference, so it holds only while the activity shows this
        // same dialog object again.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        setTime(picker, 7, 15);
        // This button, despite its id, confirms the chosen time into row 1.
        picker.findViewById(R.id.dialog_action_sheet_cancel).performClick();
        assertEquals("07:15", a.getSettingList().get(1).getValue());
        // the end is now before the start: nothing is sent
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(StandInDevices.published(DEV).isEmpty());
        assertFalse(a.isFinishing());

        row(a, 1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // 20:15 is set as 8:15 with AM/PM 1 whenever the 12-hour wheel shows.
        setTime(picker, 20, 15);
        picker.findViewById(R.id.dialog_action_sheet_cancel).performClick();
        a.findViewById(R.id.tv_save).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The saved piece joins the untouched start with the new end, "08:00|20:15", and the
        // screen finishes once the main looper has run.
        assertEquals("08:00|20:15", StandInDevices.published(DEV).get(0).get("motion_timer_piece"));
        assertTrue(a.isFinishing());
    }
}
