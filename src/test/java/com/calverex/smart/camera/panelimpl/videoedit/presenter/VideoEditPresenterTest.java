/*
 * Drives VideoEditPresenter under Robolectric through a recording IVideoEditView, whose callbacks
 * append short strings to calls that the tests then assert on. Before each test, setUp writes a 64
 * KiB origin video, attaches the view, creates the cache directory and sets the home id, stock id
 * and origin path. tearDown destroys the presenter and clears StandInCloud. Effect requests
 * answered through StandInCloud complete asynchronously, so the tests wait with await, which keeps
 * idling the main looper until a callback with the expected prefix shows up.
 */
package com.calverex.smart.camera.panelimpl.videoedit.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditView;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEditPresenterTest {
    /**
     * Holds view callbacks in arrival order. Progress callbacks add nothing, so the list holds
     * only state changes and is short enough to compare whole, as
     * aSwitchedOffSoundKeepsItsVolumeButPlaysSilent does.
     */
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoEditPresenter presenter;
    private File origin;

    /**
     * Each entry starts with a fixed word followed by the arguments, so await can match a prefix
     * such as "play " without knowing the URL that follows.
     */
    private final IVideoEditView view = new IVideoEditView() {
        @Override public void onViewShowDownloadDialog() { calls.add("showDownload"); }
        @Override public void onViewDownloadProgress(float progress) { }
        @Override public void onViewHideDownloadDialog() { calls.add("hideDownload"); }
        @Override public void onViewDownloadSuccess() { calls.add("downloaded"); }
        @Override public void onViewDownloadFail() { calls.add("downloadFail"); }
        @Override public void onViewSetOverlayAudioVolume(float v) { calls.add("overlayVolume " + v); }
        @Override public void onViewSetOriginAudioVolume(float v) { calls.add("originVolume " + v); }
        @Override public void onViewSetOverlayAudioPath(String path, String name) { calls.add("overlay " + name); }
        @Override public void onViewEnableOverlayAudio(boolean checked) { calls.add("overlayOn " + checked); }
        @Override public void onViewRemoveVideoEffect(String originVideo) { calls.add("removed " + originVideo); }
        @Override public void onViewCancelVideoEffect(String originVideo, VideoEffectType type) { calls.add("cancel " + originVideo + " " + type); }
        @Override public void onViewStartPlayEffectVideo(String url) { calls.add("play " + url); }
        @Override public void onViewShowConvertDialog() { calls.add("showConvert"); }
        @Override public void onViewConvertProgress(float progress) { }
        @Override public void onViewHideConvertDialog() { calls.add("hideConvert"); }
        @Override public void onViewConvertFail() { calls.add("convertFail"); }
        @Override public void onViewFetchOverlayAudioList(ArrayList<VideoEditBean> data) { calls.add("list " + data.size()); }
        @Override public void onViewFetchOverlayAudioListFail() { calls.add("listFail"); }
    };

    /**
     * Fills a file with a repeatable pattern in which byte i is the low eight bits of i * seed, so
     * files written with different seeds differ and a byte comparison shows which one was copied.
     * For example, seed 5 gives 0, 5, 10, and so on, and at i = 52 the value 260 wraps to 4.
     */
    private static File write(File file, int size, int seed) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Polls up to 250 times, idling the main looper and then sleeping 20 ms each time, which gives
     * a callback posted from a background thread about five seconds to arrive. The loop stops at
     * the first entry with the prefix; if none appears, the assertion fails and prints the whole
     * list.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 250 && calls.stream().noneMatch(c -> c.startsWith(call)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls + " has no " + call, calls.stream().anyMatch(c -> c.startsWith(call)));
    }

    @Before
    public void setUp() throws IOException {
        // The file is 65536 bytes written with seed 5, and its absolute path is what the removal
        // and cancel callbacks are expected to carry back.
        origin = write(new File(app.getFilesDir(), "origin.mp4"), 64 * 1024, 5);
        presenter = new VideoEditPresenter();
        presenter.attachView(view);
        presenter.createCacheDir(app);
        presenter.setHomeId("7");
        presenter.setStockId(42);
        presenter.setOriginVideoData(origin.getAbsolutePath());
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
        // Clears what the test put into StandInCloud so its answers don't carry over to the next
        // test.
        StandInCloud.clear();
    }

    @Test
    public void theCloudMakesTheEffectVideoWhichPlaysAndIsWhatTheDownloadSaves() throws Exception {
        File effect = write(new File(app.getFilesDir(), "pet.mp4"), 80 * 1024, 11);
        // Answers the effect API with the file: URI of the local effect video, so both the played
        // URL and the download point at that file.
        StandInCloud.putJson(VideoEditPresenter.API_VIDEO_EFFECT, "{\"url\":\"" + effect.toURI() + "\"}");
        presenter.selectVideoEffect(app, VideoEffectType.VIDEO_EFFECT_TYPE_PET_ZOOM_IN);
        await("play ");
        // The effect type is sent as the post field effectType, and PET_ZOOM_IN is expected to go
        // up as 1.
        assertEquals(1, StandInCloud.requests(VideoEditPresenter.API_VIDEO_EFFECT).get(0).postData.get("effectType"));
        assertEquals(VideoEffectType.VIDEO_EFFECT_TYPE_PET_ZOOM_IN, presenter.getVideoEffect());

        File out = new File(app.getFilesDir(), "saved");
        // Saves into a folder named saved under the name edit.mp4. The comparison below checks it
        // byte for byte against the 80 KiB effect file, which was written with a different size
        // and seed from the origin, so a match proves the effect video was the one downloaded.
        presenter.downloadVideo(app, out.getAbsolutePath(), "edit.mp4");
        await("downloaded");
        assertArrayEquals(Files.readAllBytes(effect.toPath()), Files.readAllBytes(new File(out, "edit.mp4").toPath()));

        // Removing the effect sends the view back to the origin path set in setUp.
        presenter.removeVideoEffect();
        assertTrue(calls.contains("removed " + origin.getAbsolutePath()));
    }

    @Test
    public void aFailedEffectGoesBackToTheVideoShownBefore() throws Exception {
        // Nothing is put for the effect API in this test. The view is expected to get convertFail,
        // then a cancel back to the origin with type NONE.
        presenter.selectVideoEffect(app, VideoEffectType.VIDEO_EFFECT_TYPE_PERSON_ZOOM_IN);
        await("cancel ");
        assertTrue(calls.contains("convertFail"));
        assertTrue(calls.contains("cancel " + origin.getAbsolutePath() + " VIDEO_EFFECT_TYPE_NONE"));
        assertEquals(VideoEffectType.VIDEO_EFFECT_TYPE_NONE, presenter.getVideoEffect());
    }

    @Test
    public void anEffectCancelledWhileTheCloudWorksIsNeitherAppliedNorPlayed() throws Exception {
        File effect = write(new File(app.getFilesDir(), "pet.mp4"), 80 * 1024, 11);
        StandInCloud.putJson(VideoEditPresenter.API_VIDEO_EFFECT, "{\"url\":\"" + effect.toURI() + "\"}");
        presenter.selectVideoEffect(app, VideoEffectType.VIDEO_EFFECT_TYPE_PET_ZOOM_IN);
        // Cancels straight after selecting, before the looper has delivered the cloud answer. The
        // effect must then never play, and the effect type must read NONE.
        presenter.cancelEditVideo();
        await("cancel ");
        assertTrue(calls.contains("cancel " + origin.getAbsolutePath() + " VIDEO_EFFECT_TYPE_NONE"));
        assertTrue(calls.stream().noneMatch(c -> c.startsWith("play ")));
        assertEquals(VideoEffectType.VIDEO_EFFECT_TYPE_NONE, presenter.getVideoEffect());
    }

    @Test
    public void aSwitchedOffSoundKeepsItsVolumeButPlaysSilent() {
        // Disabling reports a volume of 0.0. The 0.5 set while the sound is off produces no
        // callback but is kept, and enabling then reports it. Because the list is compared
        // exactly, this also proves that setting the volume stays silent while the sound is off.
        presenter.enableOriginAudio(false);
        presenter.setOriginAudioVolume(0.5f);
        presenter.enableOriginAudio(true);
        assertEquals(List.of("originVolume 0.0", "originVolume 0.5"), calls);
    }
}
