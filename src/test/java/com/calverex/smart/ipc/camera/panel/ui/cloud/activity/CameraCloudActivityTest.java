/*
 * Drives the cloud playback screen under Robolectric against canned cloud answers. setUp writes a
 * small media file for the device and registers JSON replies for the status, day list, timeline,
 * event and AI config APIs, each wrapped by put in a map keyed by the device id. open starts the
 * activity with only the device id extra and drains the main looper, so the loads it queues finish
 * before any assertion. Tests then read the lists, the empty panel and the presenter's play state.
 * tearDown clears the registered answers and the device state, so no test sees another's data.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.middleware.cloud.StandInCloudCamera;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest {
    private static final String DEV = "cam1";
    /** 2026-12-13 and 2026-12-14, 00:00 UTC. */
    private static final long DAY1 = 1765584000L;
    /**
     * One day after DAY1, counted in seconds like every timestamp here, so DAY2 values form the
     * newer of the two listed days.
     */
    private static final long DAY2 = DAY1 + 86400L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The file lives in the TemporaryFolder, so it is removed after each test; its absolute
        // path becomes the device's mediaFile.
        File media = folder.newFile("cloud.mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        StandInCameras.device(DEV).mediaFile = media.getAbsolutePath();
        StandInCameras.device(DEV).supportCloudStorage = true;
        // Status answer the tests start from; aGoodRetryHidesTheFailurePanel first replaces it
        // with an error, then registers it again before retrying.
        put(StandInCloudCamera.API_STATUS, 10002);
        put(StandInCloudCamera.API_DAYS, Arrays.asList(day("2026-12-13", DAY1), day("2026-12-14", DAY2)));
        // Three timeline pieces: one on DAY1 from 3600 to 3660 s (one minute), and two on DAY2 of
        // 300 s and 100 s.
        put(StandInCloudCamera.API_TIMELINE, Arrays.asList(piece(DAY1 + 3600, DAY1 + 3660),
                piece(DAY2 + 7200, DAY2 + 7500), piece(DAY2 + 9000, DAY2 + 9100)));
        // Each event starts where a timeline piece starts and lasts 30 s: one on DAY1 and two on
        // DAY2, which gives the 2 and 1 row counts asserted below.
        put(StandInCloudCamera.API_EVENTS, Arrays.asList(piece(DAY1 + 3600, DAY1 + 3630),
                piece(DAY2 + 7200, DAY2 + 7230), piece(DAY2 + 9000, DAY2 + 9030)));
        // The AI config answer only carries aiDevice false, so no AI tag data is offered to this
        // screen.
        put(StandInCloudCamera.API_AI_CONFIG, Collections.singletonMap("aiDevice", false));
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInCameras.reset();
    }

    /**
     * Every answer is a JSON object keyed by the device id, e.g. put(API_STATUS, 10002) registers
     * {"cam1":10002}.
     */
    private static void put(String api, Object answer) {
        StandInCloud.putJson(api, JSON.toJSONString(Collections.singletonMap(DEV, answer)));
    }

    /**
     * One entry of the day list: its label plus the day's start in seconds.
     */
    private static Map<String, Object> day(String uploadDay, long start) {
        Map<String, Object> day = new HashMap<>();
        day.put("uploadDay", uploadDay);
        day.put("currentStartDayTime", start);
        return day;
    }

    /**
     * A time range in seconds, used both for timeline pieces and for events.
     */
    private static Map<String, Object> piece(long start, long end) {
        Map<String, Object> piece = new HashMap<>();
        piece.put("startTime", start);
        piece.put("endTime", end);
        return piece;
    }

    @Test
    public void cloudDaysLoadAndAnEventPlays() {
        CameraCloudActivity activity = open();

        // Both cloud days are listed; the newest one shows its two events and plays.
        RecyclerView days = activity.findViewById(R.id.rv_day_list);
        // Both days from the day answer get a row; position 0 is the older day, which the tap
        // below relies on.
        assertEquals(2, days.getAdapter().getItemCount());
        RecyclerView events = activity.findViewById(R.id.rv_cloud_record_list);
        assertEquals(2, events.getAdapter().getItemCount());
        // Playback has started on its own, with no tap, once the newest day loaded.
        assertEquals(CloudVideoPlayStatus.PlayStatus.PLAYING, activity.mPresenter.getPlayState());
        // No "no recordings" panel over the playing event.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.empty_content_ll).getVisibility());

        // Tapping the older day lists its one event; tapping the event plays it.
        tap(days, 0);
        // One row means position 0 was DAY1, whose only event starts at DAY1 + 3600.
        assertEquals(1, events.getAdapter().getItemCount());
        tap(events, 0);
        assertEquals(CloudVideoPlayStatus.PlayStatus.PLAYING, activity.mPresenter.getPlayState());
        // The play position is the event's start in seconds, DAY1 + 3600, not the day's start.
        assertEquals(DAY1 + 3600, activity.mPresenter.getCurrentPlayTimestamp());
    }

    @Test
    public void aGoodRetryHidesTheFailurePanel() {
        // The status call fails before the screen opens, so the first load ends on the failure
        // panel with a retry button.
        StandInCloud.putError(StandInCloudCamera.API_STATUS, "500", "busy");
        CameraCloudActivity activity = open();
        android.widget.Button retry = activity.findViewById(R.id.storage_opera_btn);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.empty_content_ll).getVisibility());

        // The good status is registered again before the click so the retry's request succeeds;
        // idling the looper lets it load and start playing.
        put(StandInCloudCamera.API_STATUS, 10002);
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CloudVideoPlayStatus.PlayStatus.PLAYING, activity.mPresenter.getPlayState());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.empty_content_ll).getVisibility());
    }

    @Test
    public void cancelOnTheDeleteBarEndsTheSelection() {
        CameraCloudActivity activity = open();
        // The delete icon opens a dialog of delete choices; the row showing the snippet text
        // starts a time-range selection on the bar.
        activity.findViewById(R.id.iv_cloud_delete).performClick();
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows,
                activity.getString(R.string.ipc_cloud_storage_delete_snippet), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        ShadowLooper.idleMainLooper();
        CloudTimebarView bar = activity.findViewById(R.id.camera_time_bar);
        assertTrue(bar.isSelectTimeArea());

        // The cancel control's id comes from the R class of another package, so it is written out
        // in full; clicking it must end selection, hide the operation bar and leave playback
        // running.
        activity.findViewById(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_select).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(bar.isSelectTimeArea());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_cloud_opera).getVisibility());
        assertEquals(CloudVideoPlayStatus.PlayStatus.PLAYING, activity.mPresenter.getPlayState());
    }

    /**
     * setup() takes the activity from create through resume; idleMainLooper then runs the loads
     * posted during those steps.
     */
    private static CameraCloudActivity open() {
        // The router hands the screen its bundle as the extras: the camera's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCloudActivity.class);
        // Only the camera id is passed; everything else the screen shows comes from the registered
        // answers.
        intent.putExtra("extra_camera_uuid", DEV);
        CameraCloudActivity activity = Robolectric.buildActivity(CameraCloudActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tap(RecyclerView list, int position) {
        // A layout pass at 1080 by 1000 px binds the rows first, since
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}
