package com.calverex.smart.plugin.tuniaudiodetectmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIHost;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.appshell.activity.AppShellActivity;
import com.calverex.smart.earphone.enhance.TestWavKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The recording plug-in as the mini-program container calls it: the record library (folders,
 * files, counts), text translation, recording from the phone microphone and merging, each answered
 * through the callbacks and the plug-in's events.
 */
@RunWith(RobolectricTestRunner.class)
public class TUniAudioDetectManagerJobsTest {
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ThingBaseUniPlugin plugin;

    @Before
    public void setUp() throws Exception {
        StandInCloud.clear();
        StandInCloud.putJson("sdk.user.info", "{\"uid\":\"plugin-user\",\"username\":\"p\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(activity);
        context.addEventListener((name, data) -> events.add(name + " " + JSON.toJSONString(data)));
        plugin = TUNIHost.create("TUniAudioDetectManager", context);
        plugin.onContainerResume();
    }

    @After
    public void tearDown() {
        System.clearProperty("calverex.standin.mic.wav");
        StandInCloud.clear();
    }

    private String call(String method, String json) throws Exception {
        int before = answers.size();
        TUNIHost.invoke(plugin, method, json, r -> answers.add("success " + JSON.toJSONString(r)), r -> answers.add("fail " + JSON.toJSONString(r)));
        assertTrue(method + " answered", waitFor(10000, () -> answers.size() > before));
        return answers.get(before);
    }

    private static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private boolean hasEvent(String part) {
        for (String e : events) if (e.contains(part)) return true;
        return false;
    }

    @Test
    public void libraryKeepsFoldersAndCountsFiles() throws Exception {
        assertTrue(call("addDirectory", "{\"name\":\"Meetings\",\"color\":\"#ff0000\",\"icon\":\"mic\"}").startsWith("success"));
        String folders = call("directories", "{\"orderBy\":\"1\",\"asc\":\"1\"}");
        assertTrue(folders, folders.startsWith("success") && folders.contains("Meetings"));

        String file = "{\"deviceId\":\"PHONE\",\"deviceUniqueId\":\"PHONE\",\"name\":\"Standup\",\"fileName\":\"rec_p1.mp3\","
                + "\"amplitudes\":\"0.1,0.2\",\"recordTime\":1700000000,\"duration\":3000,\"source\":1,\"status\":0,"
                + "\"recordType\":1,\"audioFormat\":0,\"recordId\":\"rec_p1\"}";
        int before = JSON.parseObject(call("countFiles", "{\"deviceId\":\"PHONE\"}").substring(8)).getJSONObject("data").getIntValue("count");
        assertTrue(call("addFile", file).startsWith("success"));
        String count = call("countFiles", "{\"deviceId\":\"PHONE\"}");
        assertTrue(count, count.contains("\"count\":" + (before + 1)));
        assertTrue(call("countFiles", "{\"deviceId\":\"other\"}").contains("\"count\":0"));
        String files = call("files", "{\"deviceId\":\"PHONE\",\"size\":20}");
        assertTrue(files, files.contains("Standup"));
    }

    @Test
    public void textIsTranslatedThroughTheCloud() throws Exception {
        StandInCloud.putJson("m.wearable.text.translate.start", "{\"taskId\":\"t9\",\"taskStatus\":1}");
        StandInCloud.putJson("m.wearable.text.translate.result.get", "{\"taskId\":\"t9\",\"taskStatus\":2,\"translation\":\"Hallo\"}");
        String answer = call("startTranslate", "{\"originText\":\"Hello\",\"originLanguage\":\"en\",\"targetLanguage\":\"de\"}");
        assertTrue(answer, answer.startsWith("success") && answer.contains("Hallo"));
        String list = call("getTranslateFileList", "{}");
        assertTrue(list, list.contains("Hallo"));
    }

    @Test
    public void phoneRecordingStartsReportsAndStops() throws Exception {
        Robolectric.buildActivity(AppShellActivity.class).setup();
        File wav = TestWavKt.writeToneWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-mic.wav"), 4.0, 16000);
        System.setProperty("calverex.standin.mic.wav", wav.getAbsolutePath());
        String started = call("startAudioRecording", "{\"deviceId\":\"PHONE\",\"config\":{\"audioSource\":1,\"audioSourceList\":[1],"
                + "\"recordType\":1,\"needAmplitude\":true,\"businessType\":0}}");
        assertTrue(started, started.startsWith("success"));
        assertTrue(String.valueOf(events), waitFor(10000, () -> hasEvent("Amplitude")));
        assertTrue(call("stopRecord", "{\"deviceId\":\"PHONE\"}").startsWith("success"));
    }

    @Test
    public void mergingUnknownRecordsEndsInAnErrorEvent() throws Exception {
        assertTrue(call("mergeRecordList", "{\"recordIds\":[\"nope_1\",\"nope_2\"]}").startsWith("success"));
        assertTrue(String.valueOf(events), waitFor(10000, () -> hasEvent("onFileMergeStatusEvent") && hasEvent("20226")));
        String status = call("getFileMergeStatus", null);
        assertTrue(status, status.contains("\"status\":3"));
    }
}
