/*
 * Plays one day of SD card recordings in CameraPlayBackPanelActivity and checks the commands
 * recorded for the camera, the timeline, the snapshot album, the speed sheet and a day with no
 * recordings. setUp gives the device an sd_status of 1, a media file of eight written bytes and a
 * playbackSpeeds config. It then records today as the only recording day, with one 60-second slice
 * one hour after local midnight. After the screen is set up, the main looper is idled so that
 * connecting, loading the day and starting playback have all run before the assertions.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.StandInCloud;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The standalone SD playback screen plays the day the stand-in camera keeps on its card. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayBackPanelActivityTest {
    private static final String DEV = "cam-sd-2";
    private StandInCameras.Device camera;
    /**
     * Local midnight of today in epoch seconds; an int is enough for epoch seconds until 2038.
     */
    private int dayStart;

    @Before
    public void setUp() throws Exception {
        // reset runs before device() so the commands list holds only this test's commands.
        StandInCameras.reset();
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("sd_status", 1);
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Porch");
        dev.put("dps", dps);
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
        camera = StandInCameras.device(DEV);
        File media = File.createTempFile("sdcard", ".mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        camera.mediaFile = media.getAbsolutePath();
        camera.configJson = "{\"playbackSpeeds\":[0,1,3]}";
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = day.format(new Date());
        // The same formatter both formats and parses, so the date is read in the default time zone
        // and dayStart is local midnight, not UTC midnight.
        dayStart = (int) (day.parse(today).getTime() / 1000);
        int y = Integer.parseInt(today.substring(0, 4));
        int m = Integer.parseInt(today.substring(4, 6));
        int d = Integer.parseInt(today.substring(6, 8));
        // DataDays lists only the day of the month, for example "07" when today is "…07", under
        // the year and month passed here.
        camera.putRecordDays(y, m, "{\"DataDays\":[\"" + today.substring(6) + "\"]}");
        // With dayStart = D, the one slice runs from D + 3600 to D + 3660, one minute an hour
        // after midnight, and type is 0.
        camera.putTimeSlices(y, m, d, "{\"count\":1,\"items\":[{\"startTime\":" + (dayStart + 3600) + ",\"endTime\":"
                + (dayStart + 3660) + ",\"type\":0}]}");
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInCameras.reset();
    }

    @Test
    public void playsTheDayFromTheSdCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayBackPanelActivity.class)
                .putExtra("extra_camera_uuid", DEV);
        CameraPlayBackPanelActivity activity = Robolectric.buildActivity(CameraPlayBackPanelActivity.class, intent)
                .setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.commands.contains("connect"));
        // The expected command is the slice's start, its end and its start again: "startPlayBack
        // D+3600 D+3660 D+3600". The message on failure prints every command that was recorded.
        assertTrue(camera.commands.toString(), camera.commands.contains("startPlayBack " + (dayStart + 3600) + " "
                + (dayStart + 3660) + " " + (dayStart + 3600)));
        assertEquals(1, activity.mTimeView.getRecordDataExistTimeClipsList().size());
        // the controls that the PLAY answer enables, after the screen's set-up disabled them
        assertTrue(activity.mTvCameraSpeed.isEnabled());
        assertTrue(activity.findViewById(R.id.iv_cloud_snapshot).isEnabled());

        // a snapshot while playing is in the album that the screen opens
        activity.findViewById(R.id.iv_cloud_snapshot).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_tv_goto_photos).performClick();
        // The album intent carries folder paths rather than files, so the check below looks for
        // any .jpg in any of those folders.
        String[] album = Shadows.shadowOf(activity).getNextStartedActivity().getStringArrayExtra("extra_absolute_paths");
        boolean shown = false;
        for (String folder : album) {
            String[] names = new File(folder).list();
            // File.list returns null for a folder that does not exist, and that case counts as no
            // snapshot instead of throwing.
            shown |= names != null && java.util.Arrays.stream(names).anyMatch(name -> name.endsWith(".jpg"));
        }
        assertTrue(java.util.Arrays.toString(album), shown);
    }

    @Test
    public void speedChangeAndADayWithoutRecordingsShowTheirTexts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayBackPanelActivity.class)
                .putExtra("extra_camera_uuid", DEV);
        CameraPlayBackPanelActivity activity = Robolectric.buildActivity(CameraPlayBackPanelActivity.class, intent)
                .setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The speed sheet: "2 X" plays at twice the speed and the label says so.
        activity.mTvCameraSpeed.performClick();
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The third child of the sheet's root view is the entry whose label, after the click, is
        // "2 X".
        sheet.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 X", activity.mTvCameraSpeed.getText().toString());

        // A day the card holds nothing of.
        activity.chooseCalenderData("2001-01-01");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ipc_playback_no_records_today),
                ((android.widget.TextView) activity.mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_loading_tip)).getText().toString());
    }
}
