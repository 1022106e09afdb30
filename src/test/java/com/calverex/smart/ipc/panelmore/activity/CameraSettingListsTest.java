/*
 * Tests the list-style setting screens of camera cam1. Each test primes a device list through
 * camera() with its own dps and online flag. It opens the screen with that screen's intent
 * factory, clicks a row, and then checks what StandInDevices published and which row is checked.
 * checked() finds the checked row, and row() lays out the RecyclerView so there are row views to
 * click. StandInCloud and StandInDevices are cleared before and after every test, so no device or
 * published map carries over.
 */
package com.calverex.smart.ipc.panelmore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.uiview.adapter.SettingItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingListsTest {
    private static final String DEV = "cam1";
    /**
     * Taken from the Robolectric application; each test gets a new instance of this class and so
     * reads it again.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInCloud.clear();
        StandInDevices.clear();
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInDevices.clear();
    }

    /**
     * Primes a list holding just this one device, so each test controls every dp the screen can
     * read.
     */
    private void camera(Map<String, Object> dps, boolean online) {
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Garage camera");
        dev.put("isOnline", online);
        dev.put("dps", dps);
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
    }

    /**
     * Reads the arguments as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException,
     * a non-String key throws ClassCastException, and a repeated key keeps its last value; dps()
     * with no arguments gives an empty map.
     */
    private static Map<String, Object> dps(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, so the list is filled
     * before the test clicks.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The UNSPECIFIED measure and a 1080x1920 layout make the RecyclerView create its children; a
     * child index equals the adapter position only while the list is unscrolled.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.camera_setting_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.camera_setting_title)).getText().toString();
    }

    private static List<SettingItem> rows(BaseListActivity activity) {
        return activity.getSettingList();
    }

    /**
     * Returns the index of the first row that is on, or -1 if none is; for rows off, on, off it
     * returns 1.
     */
    private static int checked(List<SettingItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isOn()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pirAlarmIntervalCheckSendsTheNewInterval() {
        // The interval "3" is checked at row 1; clicking row 3 must send "10" as a string.
        camera(dps("pir_alarm_interval", "3"), true);
        CameraPIRAlarmIntervalActivity a = open(CameraPIRAlarmIntervalActivity.class,
                CameraPIRAlarmIntervalActivity.Companion.getActivityIntent(DEV, context));
        assertEquals("Alarm interval", title(a));
        assertEquals(4, rows(a).size());
        assertEquals(1, checked(rows(a)));
        row(a, 3).performClick();
        // Map equality ignores order but needs the same keys, so the published map must hold only
        // pir_alarm_interval.
        assertEquals(dps("pir_alarm_interval", "10"), StandInDevices.published(DEV).get(0));
        assertEquals(3, checked(rows(a)));
    }

    @Test
    public void autoLockScreenUncheckingTheChosenValueKeepsIt() {
        // "60" is the row at index 2; clicking the row that is already checked must neither
        // publish nor uncheck it, in the model or in the CheckBox.
        camera(dps("ipc_auto_lock_screen", "60"), true);
        CameraAutoLockScreenActivity a = open(CameraAutoLockScreenActivity.class,
                CameraAutoLockScreenActivity.getCameraAutoLockScreenActivityIntent(DEV, context));
        assertEquals(2, checked(rows(a)));
        row(a, 2).performClick();
        assertTrue(StandInDevices.published(DEV).isEmpty());
        assertEquals(2, checked(rows(a)));
        assertTrue(((CheckBox) row(a, 2).findViewById(R.id.camera_setting_item_check)).isChecked());
    }

    @Test
    public void cvSensitivityOfflineCameraKeepsTheOldValue() {
        // The camera is offline, so the click sends nothing and row 0 stays checked for the value
        // "0".
        camera(dps("motion_sensitivity", "0"), false);
        CameraCVSensitiveActivity a = open(CameraCVSensitiveActivity.class,
                CameraCVSensitiveActivity.getCameraCVSensitiveActivityIntent(DEV, context));
        assertEquals("Movement detection sensitivity", title(a));
        row(a, 2).performClick();
        assertTrue(StandInDevices.published(DEV).isEmpty());
        assertEquals(0, checked(rows(a)));
    }

    @Test
    public void collisionAlertSwitchShowsTheSensitivityRowThatOpensItsScreen() {
        // With the switch off only the switch row shows; turning it on publishes true and adds the
        // sensitivity row, where "2" reads "High".
        camera(dps("collision_alarm_switch", false, "collision_sensitivity", "2"), true);
        CameraCollisionAlertActivity a = open(CameraCollisionAlertActivity.class,
                CameraCollisionAlertActivity.getGotoCameraCollisionAlertActivityIntent(DEV, context));
        assertEquals(1, rows(a).size());
        row(a, 0).performClick();
        assertEquals(dps("collision_alarm_switch", true), StandInDevices.published(DEV).get(0));
        assertEquals(2, rows(a).size());
        assertEquals("High", rows(a).get(1).getValue());
        row(a, 1).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CameraCollisionSensitiveActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the same camera id in extra_camera_uuid.
        assertEquals(DEV, next.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void collisionSensitivityCheckSendsTheLevel() {
        // The stored level is "2", yet row 0 sends "0"; the test checks only the map that is sent.
        camera(dps("collision_sensitivity", "2"), true);
        CameraCollisionSensitiveActivity a = open(CameraCollisionSensitiveActivity.class,
                CameraCollisionSensitiveActivity.getCameraCollisionSensitiveActivityIntent(DEV, context));
        assertEquals("Alarm sensitivity", title(a));
        row(a, 0).performClick();
        assertEquals(dps("collision_sensitivity", "0"), StandInDevices.published(DEV).get(0));
    }

    @Test
    public void messagePushSwitchesEachAlarm() {
        // Rows follow the two switches in order: motion push on, collision push off.
        camera(dps("motion_push_switch", true, "collision_push_switch", false), true);
        CameraMsgPushActivity a = open(CameraMsgPushActivity.class,
                CameraMsgPushActivity.getGotoCameraMsgPushActivityIntent(DEV, context));
        assertTrue(rows(a).get(0).isOn());
        assertFalse(rows(a).get(1).isOn());
        row(a, 0).performClick();
        assertEquals(dps("motion_push_switch", false), StandInDevices.published(DEV).get(0));
        // The row model flips to off along with the sent value.
        assertFalse(rows(a).get(0).isOn());
    }

    @Test
    public void parkingModeRowsOpenRecordModeAndSensitivity() {
        // With parking on there are three rows; the record mode "1" reads "Time-lapse recording".
        camera(dps("parking_mode_switch", true, "parking_record_mode", "1", "parking_sensitivity", "0"), true);
        CameraParkingModeActivity a = open(CameraParkingModeActivity.class,
                CameraParkingModeActivity.getGotoCameraParkingModeActivityIntent(DEV, context));
        assertEquals(3, rows(a).size());
        assertEquals("Time-lapse recording", rows(a).get(1).getValue());
        row(a, 1).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees the screen
        // opened by row 2.
        assertEquals(CameraParkingRecordModeActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, 2).performClick();
        assertEquals(CameraParkingSensitiveActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parkingRecordModeCheckSendsTheMode() {
        camera(dps("parking_record_mode", "1"), true);
        CameraParkingRecordModeActivity a = open(CameraParkingRecordModeActivity.class,
                CameraParkingRecordModeActivity.getCameraParkingRecordModeActivityIntent(DEV, context));
        assertEquals("Recording method", title(a));
        row(a, 0).performClick();
        // After the click, row 0 becomes the checked one.
        assertEquals(dps("parking_record_mode", "0"), StandInDevices.published(DEV).get(0));
        assertEquals(0, checked(rows(a)));
    }

    @Test
    public void parkingSensitivityCheckSendsTheLevel() {
        // No dps at all, so no row starts checked and checked() gives -1.
        camera(dps(), true);
        CameraParkingSensitiveActivity a = open(CameraParkingSensitiveActivity.class,
                CameraParkingSensitiveActivity.getCameraParkingSensitiveActivityIntent(DEV, context));
        assertEquals(-1, checked(rows(a)));
        row(a, 1).performClick();
        assertEquals(dps("parking_sensitivity", "1"), StandInDevices.published(DEV).get(0));
    }

    @Test
    public void privacyZoneSwitchShowsTheMaskedArea() {
        // The switch is off, so only one row shows until the click adds the area row.
        camera(dps("privacy_zone_switch", false, "privacy_zone_area", "10,10,40,30"), true);
        CameraPrivacyZoneActivity a = open(CameraPrivacyZoneActivity.class,
                CameraPrivacyZoneActivity.getGotoCameraPrivacyZoneActivityIntent(DEV, context));
        assertEquals("Privacy zone", title(a));
        assertEquals(1, rows(a).size());
        row(a, 0).performClick();
        assertEquals(2, rows(a).size());
        // The area row shows the stored string unchanged.
        assertEquals("10,10,40,30", rows(a).get(1).getValue());
    }
}
