/*
 * Exercises the cloud tab of the storage panel end to end with Robolectric. setUp registers
 * per-device answers for status, days, timeline, events carrying AI codes, an AI config listing
 * person and pet tags, and delete. panel builds the panel activity's controller with the tab list
 * and the cloud support flag, and open runs setup and finds the CloudStorageFragment among the
 * attached fragments. The tests then drive the fragment through onViewClick actions, dialogs and
 * its presenter. Assertions read rows, views, files in the album folder and the requests
 * StandInCloud recorded; tearDown clears those answers and the device state.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.middleware.cloud.StandInCloudCamera;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudAIDetectConfigActivity;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageFragmentTest {
    private static final String DEV = "cam1";
    /** 2026-12-13 and 2026-12-14, 00:00 UTC. */
    private static final long DAY1 = 1765584000L;
    private static final long DAY2 = DAY1 + 86400L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File media = folder.newFile("cloud.mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        StandInCameras.device(DEV).mediaFile = media.getAbsolutePath();
        put(StandInCloudCamera.API_STATUS, 10002);
        put(StandInCloudCamera.API_DAYS, Arrays.asList(day("2026-12-13", DAY1), day("2026-12-14", DAY2)));
        put(StandInCloudCamera.API_TIMELINE, Arrays.asList(piece(DAY1 + 3600, DAY1 + 3660),
                piece(DAY2 + 7200, DAY2 + 7500), piece(DAY2 + 9000, DAY2 + 9100)));
        // DAY2 holds a person event at +7200 and a pet event at +9000, so the pet filter later
        // keeps one of that day's two rows.
        put(StandInCloudCamera.API_EVENTS, Arrays.asList(event(DAY1 + 3600, "person"),
                event(DAY2 + 7200, "person"), event(DAY2 + 9000, "pet")));
        // With aiDevice true and switchState 1 the config lists two tags; the setting test expects
        // switchState to go from 1 to 0.
        Map<String, Object> ai = new HashMap<>();
        ai.put("aiDevice", true);
        ai.put("switchState", 1);
        ai.put("hasEventAIItemList", Arrays.asList(tag("person"), tag("pet")));
        put(StandInCloudCamera.API_AI_CONFIG, ai);
        // The delete API answers true, so the whole-day delete in the first test goes through.
        put(StandInCloudCamera.API_DELETE, true);
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInCameras.reset();
    }

    /**
     * Wraps the answer under the device id, e.g. put(API_DELETE, true) registers {"cam1":true}.
     */
    static void put(String api, Object answer) {
        StandInCloud.putJson(api, JSON.toJSONString(Collections.singletonMap(DEV, answer)));
    }

    static Map<String, Object> day(String uploadDay, long start) {
        Map<String, Object> day = new HashMap<>();
        day.put("uploadDay", uploadDay);
        day.put("currentStartDayTime", start);
        return day;
    }

    static Map<String, Object> piece(long start, long end) {
        Map<String, Object> piece = new HashMap<>();
        piece.put("startTime", start);
        piece.put("endTime", end);
        return piece;
    }

    /**
     * An event is a 30 s piece with one AI detection; e.g. event(DAY2 + 9000, "pet") spans DAY2 +
     * 9000 to DAY2 + 9030 with aiCode pet.
     */
    static Map<String, Object> event(long start, String aiCode) {
        Map<String, Object> event = piece(start, start + 30);
        event.put("describe", "Motion");
        event.put("snapshotUrl", "");
        event.put("aiDetectList", Collections.singletonList(Collections.singletonMap("aiCode", aiCode)));
        return event;
    }

    /**
     * aiCodeDesc repeats the code, so each tag's description equals its code.
     */
    static Map<String, Object> tag(String aiCode) {
        Map<String, Object> tag = new HashMap<>();
        tag.put("aiCode", aiCode);
        tag.put("aiCodeDesc", aiCode);
        return tag;
    }

    /** Opens the storage panel on its cloud tab and answers the tab's fragment. */
    static CloudStorageFragment open(ActivityController<CameraStoragePanelActivity> controller) {
        // setup runs create through resume; idling then lets the tab's fragment attach and its
        // loads finish before the search.
        CameraStoragePanelActivity host = controller.setup().get();
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloudStorageFragment) {
                return (CloudStorageFragment) fragment;
            }
        }
        // The message lists the fragments that did attach, so a failing open shows which tab came
        // up instead.
        throw new AssertionError("no cloud tab in " + host.getSupportFragmentManager().getFragments());
    }

    /**
     * Returns the controller before setup, so nothing loads until open is called and answers
     * registered before that take effect.
     */
    static ActivityController<CameraStoragePanelActivity> panel() {
        // The camera keeps recordings in the cloud; the panel opens on the cloud tab.
        StandInCameras.device(DEV).supportCloudStorage = true;
        // Index 0 of the tabs list is "cloud", so selectedIndex 0 opens the cloud tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraStoragePanelActivity.class);
        intent.putExtra("extra_camera_uuid", DEV);
        intent.putExtra("bizType", "camera");
        intent.putExtra("selectedIndex", 0);
        intent.putExtra("tabs", "[\"cloud\",\"local\"]");
        return Robolectric.buildActivity(CameraStoragePanelActivity.class, intent);
    }

    static RecyclerView list(CloudStorageFragment fragment) {
        return fragment.requireView().findViewById(R.id.rv_cloud_record_list);
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an AlertDialog, then idles so
     * the confirmed work runs.
     */
    static void confirmLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cloudDaysEventsPlayDownloadAndDeleteADay() {
        CloudStorageFragment fragment = open(panel());
        android.app.Activity host = fragment.requireActivity();

        // The newest day is shown: its two events, and the first piece plays.
        assertEquals(2, list(fragment).getAdapter().getItemCount());
        // Playback starts on its own once the newest day has loaded.
        assertEquals(com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus.PlayStatus.PLAYING, fragment.mPresenter.getPlayState());
        // At least one events request was made; the exact count is not pinned.
        assertTrue(StandInCloud.requests(StandInCloudCamera.API_EVENTS).size() >= 1);

        // Snapshot of the cloud video goes to the album folder.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_SNAPSHOT);
        // The snapshot action writes a .jpg into the album folder that UrlRouterUtils reports for
        // the host activity.
        File album = new File(UrlRouterUtils.getLocalAlbumPath(host));
        String[] files = album.list();
        assertNotNull(files);
        assertTrue(Arrays.toString(files), Arrays.stream(files).anyMatch(n -> n.endsWith(".jpg")));

        // Record the cloud video into a local MP4: start, then stop.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_RECORD);
        // The first ACTION_RECORD starts recording and the second stops it, leaving a file named
        // cloud_record_….mp4 in the album.
        assertTrue(fragment.mPresenter.isRecording());
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_RECORD);
        assertTrue(!fragment.mPresenter.isRecording());
        assertTrue(Arrays.stream(album.list()).anyMatch(n -> n.startsWith("cloud_record_") && n.endsWith(".mp4")));

        // Download a selection of the time bar.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_DOWNLOAD);
        // ACTION_DOWNLOAD puts the bar into range selection; the test picks 60 s, DAY2 + 7200 to
        // DAY2 + 7260, inside the 300 s piece.
        CloudTimebarView bar = fragment.requireView().findViewById(R.id.camera_time_bar);
        assertTrue(bar.isSelectTimeArea());
        bar.setSelectTimeArea(DAY2 + 7200, DAY2 + 7260);
        // ACTION_DOWNLOAD_CHECK asks for confirmation; the file is only checked after the positive
        // button.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_DOWNLOAD_CHECK);
        confirmLatestDialog();
        // The file name joins the device id and both ends in seconds:
        // cloud_cam1_1765677600_1765677660.mp4.
        File downloaded = new File(album, "cloud_" + DEV + "_" + (DAY2 + 7200) + "_" + (DAY2 + 7260) + ".mp4");
        assertTrue(downloaded.isFile());

        // Delete the whole day: after the check dialog the cloud is asked and the day reloads empty.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_DELETE_ALL_DAY);
        confirmLatestDialog();
        List<StandInCloud.Request> deletes = StandInCloud.requests(StandInCloudCamera.API_DELETE);
        assertEquals(1, deletes.size());
        // startTime is the shown day's start, DAY2, not an event time, and allDay is sent as true.
        assertEquals(DAY2, ((Number) deletes.get(0).postData.get("startTime")).longValue());
        assertEquals(Boolean.TRUE, deletes.get(0).postData.get("allDay"));
        assertEquals(0, list(fragment).getAdapter().getItemCount());
        View empty = fragment.requireView().findViewById(R.id.ll_cloud_record_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void cancelOnTheDeleteBarEndsTheSelection() {
        CloudStorageFragment fragment = open(panel());
        // ACTION_DELETE opens the same choice dialog the activity test opens from its delete icon.
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_DELETE);
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows,
                fragment.getString(R.string.ipc_cloud_storage_delete_snippet), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        ShadowLooper.idleMainLooper();
        CloudTimebarView bar = fragment.requireView().findViewById(R.id.camera_time_bar);
        assertTrue(bar.isSelectTimeArea());

        // The cancel control's id comes from another package's R class; clicking it must end
        // selection while playback keeps running.
        fragment.requireView().findViewById(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_select).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(bar.isSelectTimeArea());
        assertEquals(com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus.PlayStatus.PLAYING, fragment.mPresenter.getPlayState());
    }

    @Test
    public void anEventsAiTagIconsKeepTheirRowsHeight() {
        CloudStorageFragment fragment = open(panel());
        // Each event carries exactly one aiCode, so the first row's icon list holds one icon.
        View row = list(fragment).getLayoutManager().findViewByPosition(0);
        RecyclerView icons = row.findViewById(R.id.rv_cloud_ai_tag_icon_list);
        assertEquals(1, icons.getAdapter().getItemCount());
        // the layout gives the icon list 24dp, more than its 20dp icon
        int height = Math.round(24 * fragment.getResources().getDisplayMetrics().density);
        assertEquals(height, icons.getMeasuredHeight());
    }

    @Test
    public void aiTagFilterKeepsTheEventsWithTheTag() {
        CloudStorageFragment fragment = open(panel());
        assertEquals(2, list(fragment).getAdapter().getItemCount());

        // The AI tag sheet: choose "pet" and confirm.
        com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter<?, ?, com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean> presenter = fragment.mPresenter;
        java.util.HashMap<com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean, Boolean> chosen = new java.util.HashMap<>();
        // Every tag from the config goes into the map, true only for pet, so the filter also gets
        // an explicit false for person.
        for (com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean tag : presenter.getAIDetectConfigBean().getHasEventAIItemList()) {
            chosen.put(tag, "pet".equals(tag.getAiCode()));
        }
        presenter.aiTagFilter(chosen);
        ShadowLooper.idleMainLooper();

        // With one code chosen, the selected codes string is just "pet".
        assertEquals("pet", presenter.getSelectedAiCodes());
        assertEquals(1, list(fragment).getAdapter().getItemCount());
        // The last events request is the one the filter made; it sends the codes as aiCodes, and
        // the list drops to DAY2's one pet event.
        StandInCloud.Request last = StandInCloud.requests(StandInCloudCamera.API_EVENTS).get(
                StandInCloud.requests(StandInCloudCamera.API_EVENTS).size() - 1);
        assertEquals("pet", last.postData.get("aiCodes"));
    }

    @Test
    public void theAiSettingStartsFromTheCloudAndItsChangeReachesTheCloudAndThePanel() {
        // The update API needs an answer before the setting screen toggles the switch.
        put(StandInCloudCamera.API_AI_CONFIG_UPDATE, true);
        CloudStorageFragment fragment = open(panel());
        fragment.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_AI_DETECT_CONFIG);
        org.robolectric.shadows.ShadowActivity host = org.robolectric.Shadows.shadowOf(fragment.requireActivity());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
        // The config screen is started for result with request code 10001; the test reads that
        // intent instead of letting it launch.
        assertEquals(10001, started.requestCode);

        // The setting screen is built from the exact intent the fragment started, so it receives
        // the same extras.
        CameraCloudAIDetectConfigActivity setting = Robolectric.buildActivity(CameraCloudAIDetectConfigActivity.class,
                started.intent).setup().get();
        // The switch starts on, matching switchState 1 from the cloud config.
        assertTrue(setting.isDetectOn());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        setting.getWindow().getDecorView().findViewsWithText(found, setting.getString(R.string.ipc_ai_video_analyse),
                View.FIND_VIEWS_WITH_TEXT);
        // the switch (the title bar above it shows the same words)
        found.get(found.size() - 1).performClick();
        // Switching off sends switchState 0 in the first update request.
        assertEquals(0, StandInCloud.requests(StandInCloudCamera.API_AI_CONFIG_UPDATE).get(0).postData.get("switchState"));

        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(setting);
        // The setting screen's result code and intent are fed back to the host, after which the
        // fragment's config bean holds switchState 0.
        host.receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(0, fragment.mPresenter.getAIDetectConfigBean().getSwitchState());
    }

    /** The router target of the web container: keeps the pages it is asked to open. */
    @Test
    public void withoutCloudServiceTheBuyBannerOpensTheCloudsPage() {
        // This status answer replaces setUp's 10002; with it the fragment shows the no-data panel,
        // the buy banner and the off text.
        put(StandInCloudCamera.API_STATUS, 10001);
        // The buy URL answer is a map with a url field, which the button below must pass on.
        put(StandInCloudCamera.API_BUY_URL, Collections.singletonMap("url", "https://cloud.example/buy?dev=" + DEV));

        CloudStorageFragment fragment = open(panel());
        View noData = fragment.requireView().findViewById(R.id.rl_cloud_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.ll_buy_cloud_storage).getVisibility());
        android.widget.TextView text = fragment.requireView().findViewById(R.id.empty_content);
        assertEquals(fragment.getString(R.string.ipc_cloudstorage_status_off), text.getText().toString());
        // No days are asked for a device without the service, and the screen may not rotate.
        assertTrue(StandInCloud.requests(StandInCloudCamera.API_DAYS).isEmpty());
        // The screen may not rotate while the no-service panel is shown.
        assertTrue(!fragment.canSwitchScreen());

        // "Open now" starts the web container activity with the buy URL as its "Uri" extra; the
        // start is read from the application's shadow.
        fragment.requireView().findViewById(R.id.btn_open_now).performClick();
        ShadowLooper.idleMainLooper();
        // the web container's page (router target "thingweb") loads the page
        android.content.Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.calverex.smart.jsbridge.runtime.HybridWebActivity", web.getComponent().getClassName());
        assertEquals("https://cloud.example/buy?dev=" + DEV, web.getStringExtra("Uri"));
    }

    @Test
    public void aFailedLoadOffersRetryWhichLoadsAgain() {
        // The days call fails while status succeeds, so the cloud tab shows a retry button
        // labelled with the retry string.
        StandInCloud.putError(StandInCloudCamera.API_DAYS, "500", "busy");
        CloudStorageFragment fragment = open(panel());
        android.widget.Button retry = fragment.requireView().findViewById(R.id.storage_opera_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(fragment.getString(R.string.retry), retry.getText().toString());

        // The retry uses a new days answer holding only DAY2; the list then shows DAY2's two
        // events and the no-data panel hides.
        put(StandInCloudCamera.API_DAYS, Arrays.asList(day("2026-12-14", DAY2)));
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(fragment).getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.rl_cloud_no_data).getVisibility());
    }
}
