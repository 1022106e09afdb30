/*
 * Robolectric tests that load the TUniAudioDetectManager plug-in through TUNIHost, call its
 * methods with JSON arguments, and check both the success or fail answers and the events it emits.
 * setUp builds a plain activity, wraps it in a TUNIContext whose listener appends each event as
 * its name plus JSON, then creates and resumes the plug-in. call invokes one method and polls
 * through waitFor until a new answer arrives, returning that answer; results that come as events
 * are polled the same way with hasEvent. The plug-in is fed through StandInCloud answers, a WAV
 * path in a system property that it records from, StandInMqtt messages and the record database
 * service, and tearDown clears the property and the cloud.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.mqtt.StandInMqtt;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService;
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;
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
    /**
     * Copy-on-write lists, so answers and events added from other threads can be read by the
     * polling loop without locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ThingBaseUniPlugin plugin;

    @Before
    public void setUp() throws Exception {
        StandInCloud.clear();
        // The user info answer is in place before the plug-in is created.
        StandInCloud.putJson("sdk.user.info", "{\"uid\":\"plugin-user\",\"username\":\"p\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(activity);
        context.addEventListener((name, data) -> events.add(name + " " + JSON.toJSONString(data)));
        plugin = TUNIHost.create("TUniAudioDetectManager", context);
        // Resumes the plug-in, as its container does when the page shows, before any method is
        // called.
        plugin.onContainerResume();
    }

    @After
    public void tearDown() {
        System.clearProperty("calverex.standin.mic.wav");
        StandInCloud.clear();
    }

    /**
     * Takes the answer count first, so the answer returned is the first one added after this
     * invoke; the success and fail prefixes let tests use startsWith, and substring(8) drops the
     * eight characters of "success " to leave the JSON.
     */
    private String call(String method, String json) throws Exception {
        int before = answers.size();
        TUNIHost.invoke(plugin, method, json, r -> answers.add("success " + JSON.toJSONString(r)), r -> answers.add("fail " + JSON.toJSONString(r)));
        // The test fails if no answer arrives within 10 seconds.
        assertTrue(method + " answered", waitFor(10000, () -> answers.size() > before));
        return answers.get(before);
    }

    /**
     * Polls in steps: it runs 20 ms of main-looper time so posted callbacks execute, checks the
     * condition, then sleeps 20 ms of real time so worker threads can progress; a final check at
     * the deadline still counts a result that arrives at the very end.
     */
    private static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * A substring match over the name-plus-JSON strings, so a part can be an event name or any
     * value inside the payload.
     */
    private boolean hasEvent(String part) {
        for (String e : events) if (e.contains(part)) return true;
        return false;
    }

    @Test
    public void libraryKeepsFoldersAndCountsFiles() throws Exception {
        assertTrue(call("addDirectory", "{\"name\":\"Meetings\",\"color\":\"#ff0000\",\"icon\":\"mic\"}").startsWith("success"));
        String folders = call("directories", "{\"orderBy\":\"1\",\"asc\":\"1\"}");
        assertTrue(folders, folders.startsWith("success") && folders.contains("Meetings"));
        // each folder carries its id, by which files are filed into it
        for (Object o : JSON.parseObject(folders.substring(8)).getJSONArray("data")) {
            assertTrue(folders, ((JSONObject) o).getLong("directoryId") != null);
        }

        String file = "{\"deviceId\":\"PHONE\",\"deviceUniqueId\":\"PHONE\",\"name\":\"Standup\",\"fileName\":\"rec_p1.mp3\","
                + "\"amplitudes\":\"0.1,0.2\",\"recordTime\":1700000000,\"duration\":3000,\"source\":1,\"status\":0,"
                + "\"recordType\":1,\"audioFormat\":0,\"recordId\":\"rec_p1\"}";
        // Counts before adding because the count need not start at zero; the new file must raise
        // it by exactly one.
        int before = JSON.parseObject(call("countFiles", "{\"deviceId\":\"PHONE\"}").substring(8)).getJSONObject("data").getIntValue("count");
        assertTrue(call("addFile", file).startsWith("success"));
        String count = call("countFiles", "{\"deviceId\":\"PHONE\"}");
        assertTrue(count, count.contains("\"count\":" + (before + 1)));
        // A different device id sees none of these files.
        assertTrue(call("countFiles", "{\"deviceId\":\"other\"}").contains("\"count\":0"));
        String files = call("files", "{\"deviceId\":\"PHONE\",\"size\":20}");
        assertTrue(files, files.contains("Standup"));
    }

    @Test
    public void textIsTranslatedThroughTheCloud() throws Exception {
        // The start request answers task t9, and the result query carries the translation; the
        // answer must contain Hallo, so the plug-in has to follow the start with the result query.
        StandInCloud.putJson("m.wearable.text.translate.start", "{\"taskId\":\"t9\",\"taskStatus\":1}");
        StandInCloud.putJson("m.wearable.text.translate.result.get", "{\"taskId\":\"t9\",\"taskStatus\":2,\"translation\":\"Hallo\"}");
        String answer = call("startTranslate", "{\"originText\":\"Hello\",\"originLanguage\":\"en\",\"targetLanguage\":\"de\"}");
        assertTrue(answer, answer.startsWith("success") && answer.contains("Hallo"));
        // The finished translation also appears in the translate file list.
        String list = call("getTranslateFileList", "{}");
        assertTrue(list, list.contains("Hallo"));
    }

    @Test
    public void phoneRecordingStartsReportsAndStops() throws Exception {
        Robolectric.buildActivity(AppShellActivity.class).setup();
        // Writes a 4-second tone WAV at 16000 Hz and names its path in the system property the
        // recording reads.
        File wav = TestWavKt.writeToneWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-mic.wav"), 4.0, 16000);
        System.setProperty("calverex.standin.mic.wav", wav.getAbsolutePath());
        String started = call("startAudioRecording", "{\"deviceId\":\"PHONE\",\"config\":{\"audioSource\":1,\"audioSourceList\":[1],"
                + "\"recordType\":1,\"needAmplitude\":true,\"businessType\":0}}");
        assertTrue(started, started.startsWith("success"));
        // With needAmplitude set, amplitude events are expected while the recording runs.
        assertTrue(String.valueOf(events), waitFor(10000, () -> hasEvent("Amplitude")));
        assertTrue(call("stopRecord", "{\"deviceId\":\"PHONE\"}").startsWith("success"));
    }

    @Test
    public void mergingUnknownRecordsEndsInAnErrorEvent() throws Exception {
        // The merge request is accepted at once, and the failure for the unknown ids arrives later
        // as an onFileMergeStatusEvent carrying 20226.
        assertTrue(call("mergeRecordList", "{\"recordIds\":[\"nope_1\",\"nope_2\"]}").startsWith("success"));
        assertTrue(String.valueOf(events), waitFor(10000, () -> hasEvent("onFileMergeStatusEvent") && hasEvent("20226")));
        String status = call("getFileMergeStatus", null);
        // After that failure the merge status is expected to read 3.
        assertTrue(status, status.contains("\"status\":3"));
    }

    /**
     * Counts matching events, so repeated or dropped events can be told apart, which hasEvent
     * cannot do.
     */
    private long count(String part) {
        return events.stream().filter(e -> e.contains(part)).count();
    }

    @Test
    public void liveTranscriptionSendsTheRecognisedText() throws Exception {
        // An agent token that expires an hour from now, and one ASR reply with eof 1 holding the
        // recognised text.
        StandInCloud.putJson("m.wearable.agent.token.create", "{\"agentToken\":\"tok\",\"expireTime\":" + (System.currentTimeMillis() + 3600000) + "}");
        StandInCloud.putJson("aistream.agent.reply", "[{\"bizType\":\"ASR\",\"eof\":1,\"data\":{\"text\":\"hello there\",\"lang\":\"en\"}}]");
        Robolectric.buildActivity(AppShellActivity.class).setup();
        File wav = TestWavKt.writeToneWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-live.wav"), 6.0, 16000);
        // Keeps the 44-byte WAV header and the first 48000 bytes of samples and zeros the rest, so
        // the tone is followed by silence.
        byte[] bytes = java.nio.file.Files.readAllBytes(wav.toPath());
        java.util.Arrays.fill(bytes, 44 + 48000, bytes.length, (byte) 0);
        java.nio.file.Files.write(wav.toPath(), bytes);
        System.setProperty("calverex.standin.mic.wav", wav.getAbsolutePath());
        String started = call("startAudioRecording", "{\"deviceId\":\"PHONE\",\"config\":{\"audioSource\":1,\"audioSourceList\":[1],"
                + "\"recordType\":1,\"needAsr\":true,\"originalLanguage\":\"en\",\"businessType\":0}}");
        assertTrue(started, started.startsWith("success"));
        // Up to 15 seconds for the recognition status event and the recognised text to both
        // arrive.
        assertTrue(String.valueOf(events), waitFor(15000, () -> hasEvent("onRecordTransferRealTimeRecognizeStatusUpdateEvent") && hasEvent("hello there")));
        assertTrue(call("stopRecordTransfer", "{\"deviceId\":\"PHONE\"}").startsWith("success"));
    }

    @Test
    public void storedRecordGivesItsTranscriptAndSummary() throws Exception {
        // the row a finished recording leaves, with the record's cloud key
        java.util.concurrent.CountDownLatch added = new java.util.concurrent.CountDownLatch(1);
        ((AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName())).addFile(
                new FileCreateParam("PHONE", "Talk", 1700000000L, 3000L, 1, 0, "PHONE", "rec_r1.mp3", null, null, 0, 1,
                        0, 0, "en", null, "rec_r1", null, 0, 0), new IResultCallback() {
                    @Override public void onError(String code, String error) { }
                    @Override public void onSuccess() { added.countDown(); }
                });
        // Waits until the database service's onSuccess counts the latch down, so the row exists
        // before files is called.
        assertTrue(waitFor(10000, () -> added.getCount() == 0));
        // The files list is searched by name because other rows may already be present; row stays
        // null, and the next line throws, if no file named Talk comes back.
        JSONObject row = null;
        for (Object o : JSON.parseObject(call("files", "{\"deviceId\":\"PHONE\",\"size\":50}").substring(8)).getJSONArray("data")) {
            if ("Talk".equals(((JSONObject) o).getString("name"))) row = (JSONObject) o;
        }
        // recordTransferId is the id that the transcript and summary methods take.
        long id = row.getLongValue("recordTransferId");
        // Both answers are bare JSON strings that the plug-in passes through in its answers.
        StandInCloud.putJson("m.wearable.audio.stt.get", "\"the whole talk\"");
        StandInCloud.putJson("m.wearable.audio.summary.get", "\"a short talk\"");
        String text = call("getRecordTransferRecognizeResult", "{\"recordTransferId\":" + id + ",\"from\":0}");
        assertTrue(text, text.contains("the whole talk"));
        // The transcript request sends the record id given at insertion, rec_r1, as key.
        assertEquals("rec_r1", StandInCloud.requests("m.wearable.audio.stt.get").get(0).postData.get("key"));
        String summary = call("getRecordTransferSummaryResult", "{\"recordTransferId\":" + id + ",\"from\":0}");
        assertTrue(summary, summary.contains("a short talk"));
    }

    @Test
    public void noteDeviceListsItsOfflineFiles() throws Exception {
        // A folder holding one 2048-byte ogg file, which the status call below is expected to
        // count as one offline file.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-note");
        folder.mkdirs();
        java.nio.file.Files.write(new File(folder, "20240101_0900.ogg").toPath(), new byte[2048]);
        // Points the device plug-in's file transfer at that folder.
        PluginManager.service(IThingDevicePlugin.class).getFileTransferInstance().setFolder(folder);
        String status = call("getDeviceOfflineFileStatus", "{\"deviceId\":\"note_1\"}");
        assertTrue(status, status.startsWith("success") && status.contains("\"total\":1"));
        // Without a deviceId the call answers LACK_OF_PARAM.
        assertTrue(call("getDeviceOfflineFileStatus", "{}").contains("LACK_OF_PARAM"));
    }

    @Test
    public void cloudSyncRunsAFullSync() throws Exception {
        StandInCloud.putJson("m.wearable.audio.record.list.query", "[]");
        assertTrue(call("syncNoteRecord", null).startsWith("success"));
        // A full sync queries the cloud record list at least once, even when that list is empty.
        assertTrue(!StandInCloud.requests("m.wearable.audio.record.list.query").isEmpty());
    }

    @Test
    public void pickedFileIsImported() throws Exception {
        Activity front = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        // Registers 1048576 bytes as the total, free and available space of the files directory,
        // so StatFs queries for it report room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1048576, 1048576, 1048576);
        File wav = TestWavKt.writeToneWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-picked.wav"), 3.0, 16000);
        // Invoked directly rather than through call, because the answer only comes after the
        // picker result is delivered below.
        TUNIHost.invoke(plugin, "startImport", null, r -> answers.add("success " + JSON.toJSONString(r)), r -> answers.add("fail " + JSON.toJSONString(r)));
        assertTrue("picker opened", waitFor(10000, () -> Shadows.shadowOf(front).peekNextStartedActivityForResult() != null));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(front).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Thread.sleep(200);
        // Returns the WAV as the picked document under the request code the plug-in used, which is
        // how the import receives its file.
        plugin.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        assertTrue(String.valueOf(answers), waitFor(10000, () -> !answers.isEmpty()));
        assertTrue(answers.get(0), answers.get(0).startsWith("success"));
        // The import finishes asynchronously, and one successful file is expected within 30
        // seconds.
        assertTrue(String.valueOf(events), waitFor(30000, () -> hasEvent("onFileImportStatusEvent") && hasEvent("\"successCount\":1")));
    }

    @Test
    public void recordingFloatIsANativeAbility() throws Exception {
        assertTrue(call("operateRecordingFloat", "{\"isVisible\":true}").startsWith("success"));
        assertTrue(call("operateRecordingFloat", "{\"isVisible\":false}").startsWith("success"));
    }

    /**
     * Builds a cloudSyncSwitch MQTT message for bizType 1 with the given operate type and
     * modifyTime, which the plug-in is expected to turn into onCloudSyncSwitchStatusEvent.
     */
    private static MqttMessageBean switchEvent(String operate, long time) {
        return new MqttMessageBean(8500, "cloud", JSONObject.parseObject("{\"data\":{\"eventType\":\"cloudSyncSwitch\",\"bizType\":\"1\","
                + "\"eventData\":{\"operateType\":\"" + operate + "\",\"syncType\":\"wifi\",\"modifyTime\":" + time + "}}}"));
    }

    @Test
    public void repeatedSwitchEventsAreThrottled() throws Exception {
        // messages older than the held switch state (left by earlier tests of the run) are ignored
        long now = Math.max(System.currentTimeMillis(),
                com.calverex.smart.earphone.enhance.manager.CloudSyncStateHolder.INSTANCE.getCloudSyncParam().getModifyTime() + 1);
        StandInMqtt.INSTANCE.receive(switchEvent("enable", now));
        Thread.sleep(100);
        // Two changes about 100 ms apart are expected to yield one event only, and that event
        // carries the later state, enabled false.
        StandInMqtt.INSTANCE.receive(switchEvent("disable", now + 10));
        assertTrue(String.valueOf(events), waitFor(5000, () -> hasEvent("onCloudSyncSwitchStatusEvent")));
        // Waits another second so that a delayed second event would show up in the count.
        Thread.sleep(1000);
        assertEquals(String.valueOf(events), 1, count("onCloudSyncSwitchStatusEvent"));
        assertTrue(String.valueOf(events), hasEvent("\"enabled\":false"));

        // paused by the page: switch changes are dropped until it resumes
        assertTrue(call("operateEventLimit", "{\"eventName\":\"onCloudSyncSwitchStatusEvent\",\"operate\":true}").startsWith("success"));
        // This message is newer than the last, yet while the limit is on the count stays at 1.
        StandInMqtt.INSTANCE.receive(switchEvent("disable", now + 20));
        Thread.sleep(1200);
        assertEquals(String.valueOf(events), 1, count("onCloudSyncSwitchStatusEvent"));
        assertTrue(call("operateEventLimit", "{\"eventName\":\"onCloudSyncSwitchStatusEvent\",\"operate\":false}").startsWith("success"));
        // An event name the limit does not know is answered with 10002.
        assertTrue(call("operateEventLimit", "{\"eventName\":\"nope\",\"operate\":true}").contains("10002"));
    }
}
