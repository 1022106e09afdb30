/*
 * Drives the video editor end to end under Robolectric. setUp writes a patterned video and audio
 * file into the app's files folder and gives ShadowMediaPlayer a duration for the video path and
 * for the overlay track's cache path. It also primes StandInCloud's audio list with one track
 * whose fileUrl is the local audio file. The test opens the editor, picks the overlay track and
 * waits until its copy in the cache folder matches the source byte for byte. It then downloads and
 * checks that exactly one transform-*.mp4 in the download folder matches the source video.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.panelimpl.videoedit.presenter.VideoEditPresenter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoEditingActivityTest {
    private File video;
    private File track;

    /**
     * Fills size bytes with (byte)(i * seed), which wraps at 256: with seed 7, i = 40 gives 280,
     * stored as 24; the two files use different sizes and seeds so their contents differ.
     */
    static File write(File file, int size, int seed) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (file work runs on a worker thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; each round idles the main looper so
        // callbacks posted from the worker thread get to run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and then the assertion, so a condition that never holds fails the test
        // rather than hanging it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        video = write(new File(dir, "clip.mp4"), 300 * 1024, 7);
        track = write(new File(dir, "birds-src.mp3"), 40 * 1024, 3);
        // ShadowMediaPlayer must know every data source it is given; MediaInfo(8000, 0) gives an
        // 8000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Must be the same path where the activity caches the chosen track, the path the test
        // reads back later; a different path leaves the player without media info for it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_edit/overlay_audio/Birds.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(cached)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // One track named Birds, whose fileUrl is a file: URI of the local track, so the download
        // reads from disk.
        StandInCloud.putJson(VideoEditPresenter.API_AUDIO_LIST,
                "[{\"fileName\":\"Birds\",\"fileUrl\":\"" + track.toURI() + "\"}]");
    }

    @After
    public void tearDown() {
        // Drops the primed responses and the recorded requests so the next test starts empty.
        StandInCloud.clear();
    }

    @Test
    public void editorPlaysAddsTheOverlayTrackAndDownloadsTheVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditingActivity.class)
                .putExtra("videoUrl", video.getAbsolutePath()).putExtra("stockId", "42");
        VideoEditingActivity a = Robolectric.buildActivity(VideoEditingActivity.class, intent).setup().get();
        // Runs queued main-thread work from setup, including the audio list request, before
        // anything is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Edit video", ((TextView) a.findViewById(R.id.tb_title_view)).getText().toString());
        // Opening the editor must ask for the audio list exactly once.
        assertEquals(1, StandInCloud.requests(VideoEditPresenter.API_AUDIO_LIST).size());

        // the track list opens with its first track chosen: it is downloaded, then laid over the video
        a.findViewById(R.id.btn_select_overlay_audio).performClick();
        View container = a.findViewById(R.id.ll_video_edit_overlay_audio_container);
        View tip = a.findViewById(R.id.ll_video_edit_download_tips);
        // The download tip stays hidden until a download has finished.
        assertEquals(View.GONE, tip.getVisibility());
        await(() -> container.getVisibility() == View.VISIBLE);
        assertEquals("Birds", ((TextView) a.findViewById(R.id.tv_select_overlay_audio)).getText().toString());
        File cached = new File(a.getCacheDir(), "video_edit/overlay_audio/Birds.mp3");
        assertArrayEquals(Files.readAllBytes(track.toPath()), Files.readAllBytes(cached.toPath()));

        // download: the video lands in the phone's camera folder and the tip shows
        a.findViewById(R.id.tv_title_download).performClick();
        await(() -> tip.getVisibility() == View.VISIBLE);
        // listFiles gives null if the folder does not exist, which is why the result is checked
        // for null before its length.
        File[] saved = new File(IPCCameraUtils.DOWNLOAD_PATH).listFiles((d, n) -> n.startsWith("transform-") && n.endsWith(".mp4"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // The saved file must be the unchanged video bytes.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath()));
    }
}
