package com.calverex.smart.ipc.camera.panel.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SD-card playback in the storage panel: the camera's days and record pieces come from the
 * stand-in camera, the local tab plays them, and snapshot writes a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {
    private static final String DEV = "cam-sd-1";
    private StandInCameras.Device camera;
    /**
     * Seconds since the epoch at local midnight today; every piece time is an offset from it.
     */
    private int dayStart;
    /**
     * Today as yyyyMMdd; its year, month and day parts key the record days and slices.
     */
    private String today;

    /**
     * sd_status goes into the device's dps; the tests use 1 for a card that plays and 5 for the
     * no-card pages.
     */
    private void device(int sdStatus) {
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("sd_status", sdStatus);
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("name", "Garden");
        dev.put("dps", dps);
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
    }

    @Before
    public void setUp() throws Exception {
        StandInCameras.reset();
        camera = StandInCameras.device(DEV);
        File media = File.createTempFile("sdcard", ".mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        camera.mediaFile = media.getAbsolutePath();
        camera.configJson = "{\"playbackSpeeds\":[0,1,3],\"supportPlaybackDownload\":true}";
        TimeZone zone = TimeZone.getDefault();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(zone);
        today = day.format(new Date());
        // Parsing the formatted day back gives local midnight in milliseconds, which is divided
        // down to seconds and narrowed to int.
        dayStart = (int) (day.parse(today).getTime() / 1000);
        int y = Integer.parseInt(today.substring(0, 4));
        int m = Integer.parseInt(today.substring(4, 6));
        int d = Integer.parseInt(today.substring(6, 8));
        // The record days for year y and month m list only today's day of month, the last two
        // characters of today.
        camera.putRecordDays(y, m, "{\"DataDays\":[\"" + today.substring(6) + "\"]}");
        // Two pieces: a 60-second piece one hour in with type 0 and a 30-second piece two hours in
        // with type 1; count 2 matches the items.
        camera.putTimeSlices(y, m, d, "{\"count\":2,\"items\":[{\"startTime\":" + (dayStart + 3600) + ",\"endTime\":"
                + (dayStart + 3660) + ",\"type\":0},{\"startTime\":" + (dayStart + 7200) + ",\"endTime\":"
                + (dayStart + 7230) + ",\"type\":1}]}");
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInCameras.reset();
    }

    private CameraStoragePanelActivity open() {
        // By default the panel opens with only the local tab.
        return open("[\"local\"]");
    }

    private CameraStoragePanelActivity open(String tabs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraStoragePanelActivity.class)
                .putExtra("extra_camera_uuid", DEV)
                .putExtra("selectedIndex", 1)
                .putExtra("tabs", tabs);
        CameraStoragePanelActivity activity = Robolectric.buildActivity(CameraStoragePanelActivity.class, intent)
                .setup().get();
        // Idling delivers the device list and camera answers before any assertion runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void localTabPlaysTheDayFromTheSdCardAndTakesASnapshot() {
        device(1);
        CameraStoragePanelActivity activity = open();

        assertTrue(camera.commands.contains("connect"));
        // Playback starts on the first piece: startPlayBack receives its start, its end and a play
        // position equal to its start, all in seconds.
        assertTrue(camera.commands.toString(), camera.commands.contains("startPlayBack " + (dayStart + 3600) + " "
                + (dayStart + 3660) + " " + (dayStart + 3600)));
        PlayBackTimebarView timebar = activity.findViewById(R.id.camera_time_bar);
        assertEquals(2, timebar.getRecordDataExistTimeClipsList().size());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_no_sdcard).getVisibility());
        RecyclerView events = activity.findViewById(R.id.rv_cloud_record_list);
        // Although both pieces reach the time bar, the event list holds one item.
        assertEquals(1, events.getAdapter().getItemCount());

        activity.findViewById(R.id.iv_cloud_snapshot).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PhotoLayout photo = activity.findViewById(R.id.camera_photo_layout);
        assertTrue(new File(photo.getPath()).isFile());
        // Taking a snapshot must not start a recording.
        assertFalse(camera.commands.contains("startRecord"));
    }

    @Test
    public void withoutSdCardThePanelShowsTheNoCardPageAndPlaysNothing() {
        // sd_status 5 without cloud support: the specific no-card page shows and the camera is
        // never connected.
        device(5);
        CameraStoragePanelActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_no_sdcard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_no_sdcard_common).getVisibility());
        assertFalse(camera.commands.toString(), camera.commands.contains("connect"));
    }

    @Test
    public void withoutSdCardButWithCloudStorageThePageOffersToBuyIt() {
        device(5);
        // With cloud storage supported, the common no-card page replaces the specific one and
        // offers the buy button.
        camera.supportCloudStorage = true;
        CameraStoragePanelActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.playback_no_sdcard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_no_sdcard_common).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_open_now).getVisibility());
    }

    @Test
    public void recordStartsAndStopsALocalVideoOfThePlayback() {
        device(1);
        CameraStoragePanelActivity activity = open();

        activity.findViewById(R.id.iv_cloud_record).performClick();
        // The one-second advance lets the record start reach the camera before the second click
        // stops it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(camera.commands.contains("startRecord"));
        activity.findViewById(R.id.iv_cloud_record).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.commands.contains("stopRecord"));
        PhotoLayout photo = activity.findViewById(R.id.camera_photo_layout);
        // The photo layout then holds the path of the recorded mp4, which must exist as a file.
        assertTrue(photo.getPath().endsWith(".mp4"));
        assertTrue(new File(photo.getPath()).isFile());
    }

    @Test
    public void theStartsCameraDataGiveTheCloudTabTheSpeedsAndTheSdCardsPieces() {
        device(1);
        String media = camera.mediaFile;
        // Reset drops the camera configured in setUp; the device is then built from the start data
        // under DATA_KEY, which carries cloud support, speeds and one SD piece for today.
        StandInCameras.reset();
        StandInCloud.putJson(StandInCameras.DATA_KEY, "{\"" + DEV + "\":{\"supportCloudStorage\":true,"
                + "\"config\":{\"playbackSpeeds\":[1,3]},\"sdRecords\":{\"" + today + "\":[{\"startTime\":"
                + (dayStart + 60) + ",\"endTime\":" + (dayStart + 120) + ",\"type\":0}]}}}");
        // The saved media path is set again on the rebuilt device.
        StandInCameras.device(DEV).mediaFile = media;
        CameraStoragePanelActivity activity = open("[\"cloud\",\"local\"]");

        // With both tabs present, the toolbar radio group is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.storage_toolbar_radio_group).getVisibility());
        View local = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaybackFragment).findFirst().get().requireView();
        // The speeds from the start data make the speed control visible on the local tab.
        assertEquals(View.VISIBLE, local.findViewById(R.id.tv_cloud_speed_play).getVisibility());
        PlayBackTimebarView timebar = local.findViewById(R.id.camera_time_bar);
        // The time bar holds the start data's single piece, 60 to 120 seconds after midnight, not
        // setUp's two.
        assertEquals(1, timebar.getRecordDataExistTimeClipsList().size());
    }

    @Test
    public void tabsThatLeaveNoStorageOpenTheNotSupportedPage() {
        device(1);
        // With only cloud in tabs and no cloud support on the device, no tab is left, so the
        // not-supported page opens and the camera is never connected.
        CameraStoragePanelActivity activity = open("[\"cloud\"]");

        assertEquals(activity.getString(R.string.ipc_playbacks_not_support_title),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof EmptyFragment);
        assertFalse(camera.commands.contains("connect"));
    }
}
