/*
 * Reaches the statistics jobs through StatService, ThingEventStatManager, ThingStatSdk and
 * Analysis, and checks what is posted to the real time log API. setUp clears StandInCloud, answers
 * the API with true, sets a user uid and grants privacy consent, so each test starts from an
 * allowed and reachable upload. Each posted request carries a data field holding a JSON array of
 * events, each with eventTag, attributes and infos. Instant events are posted during the call;
 * failed ones are kept in the log table and sent later by the upload loop. waitFor covers work
 * done on other threads.
 */
package com.calverex.smart.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.apm.sdk.utils.PreferencesUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.DataBaseHelper;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.privacy.auth.api.PrivacyAuthorizationManager;
import com.calverex.smart.sdktrackcontrol.StaticEventUtils;
import com.calverex.smart.sdktrackcontrol.ThingEventStatManager;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdkapi.Analysis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The statistics jobs, reached the way the app reaches them: the StatService registered at start,
 * the track-control start, the start-up monitor and the static Analysis facade.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    /**
     * The single endpoint all events are posted to; tests read the requests recorded under this
     * name.
     */
    private static final String API = "m.hades.app.real.time.log";

    private StatService service;

    @Before
    public void setUp() {
        StandInCloud.clear();
        StandInCloud.put(API, true);
        StandInCloud.putJson("sdk.user.info", "{\"uid\":\"u1\"}");
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(true);
        // The service registered at start, found by interface name as the app finds it.
        service = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
    }

    @Test
    public void allowedEventIsSentAtOnceWithConsent() {
        // Banner click is an allowed event, so it is posted at once: exactly one request is
        // recorded without any waiting.
        service.event(StaticEventUtils.EVENT_ID_BANNER_CLICKED, Collections.singletonMap("position", "2"));

        List<StandInCloud.Request> requests = StandInCloud.requests(API);
        assertEquals(1, requests.size());
        JSONObject event = JSON.parseArray((String) requests.get(0).postData.get("data")).getJSONObject(0);
        assertEquals(StaticEventUtils.EVENT_ID_BANNER_CLICKED, event.getString("eventTag"));
        assertEquals("2", event.getJSONObject("attributes").getString("position"));
        // sessionID is added to infos by the service, not by the caller.
        assertTrue(event.getJSONObject("infos").containsKey("sessionID"));
    }

    @Test
    public void nothingIsSentWithoutConsentOrForUnlistedEvents() {
        // Consent is off for the first event. It is back on for the second, which is still dropped
        // because its id is not on the allowed list; neither reaches the API.
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(false);
        service.event(StaticEventUtils.EVENT_ID_BANNER_CLICKED);
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(true);
        service.event("not_on_the_list");
        assertTrue(StandInCloud.requests(API).isEmpty());
    }

    @Test
    public void failedInstantEventIsKeptAndSentWithTheNextBatch() {
        // The log table is emptied first, so a count of 1 below means this event alone.
        LogSetSync.deleteAll();
        // With the API failing, the instant upload fails and the event is kept in the log table,
        // possibly from another thread, hence the waitFor.
        StandInCloud.putError(API, "NETWORK", "unreachable");
        service.event(StaticEventUtils.EVENT_ID_POPUP_EXPOSED);
        waitFor(() -> LogSetSync.findCount() == 1);

        StandInCloud.put(API, true);
        // the upload loop belongs to the statistics as opened in this process: reopen them on this test's loopers
        AnalysisManager.closeStat();
        AnalysisManager.openStat(RuntimeEnvironment.getApplication());
        // Advancing the upload looper by 25 seconds lets the batch loop run. Afterwards the log
        // table is empty and the last request holds the kept event.
        shadowOf(ThreadEnv.getShareLooper("UploadEventThread")).idleFor(Duration.ofSeconds(25));
        waitFor(() -> LogSetSync.findCount() == 0);
        List<StandInCloud.Request> requests = StandInCloud.requests(API);
        StandInCloud.Request batch = requests.get(requests.size() - 1);
        assertTrue(((String) batch.postData.get("data")).contains(StaticEventUtils.EVENT_ID_POPUP_EXPOSED));
    }

    @Test
    public void linkedEventCollectsBeginTrackAndEnd() {
        Object key = new Object();
        Map<String, Object> step = new HashMap<>();
        step.put("step", "pair");
        AtomicReference<Map<String, Object>> seen = new AtomicReference<>();
        // The same key object links begin, track and end into one event.
        service.beginEvent(StaticEventUtils.EVENT_ID_START_ACTIVATING, key, new HashMap<>());
        service.trackEvent(key, step);
        // The callback sees the collected attributes before they are reported. list holds three
        // entries (begin, track and end) with the track step at index 1, and data holds one entry.
        service.endEvent(key, new HashMap<>(), Collections.singletonMap("result", "ok"), attribute -> {
            seen.set(attribute);
            return attribute;
        });
        assertNotNull(seen.get());
        assertEquals(3, ((List<?>) seen.get().get("list")).size());
        assertEquals("pair", ((Map<?, ?>) ((List<?>) seen.get().get("list")).get(1)).get("step"));
        assertEquals(1, ((List<?>) seen.get().get("data")).size());
    }

    @Test
    public void pushedTemporaryEventsAreReportedAsTheCallbackAggregates() {
        // The aggregation callback receives the pushed events for camera-1 and returns one summary
        // map. That map becomes the attributes of the posted event, so key reads camera-1.
        service.pushTemporaryEvent(StaticEventUtils.EVENT_ID_STREAM_PULLING_RATE, "camera-1", (eventId, repeatKey, list) -> {
            Map<String, Object> summary = new HashMap<>();
            summary.put("count", list.size());
            summary.put("key", repeatKey);
            List<Map<String, Object>> result = new ArrayList<>();
            result.add(summary);
            return result;
        });
        // Reporting happens later on another thread, so the test waits for the first request.
        waitFor(() -> !StandInCloud.requests(API).isEmpty());
        JSONObject event = JSON.parseArray((String) StandInCloud.requests(API).get(0).postData.get("data")).getJSONObject(0);
        assertEquals(StaticEventUtils.EVENT_ID_STREAM_PULLING_RATE, event.getString("eventTag"));
        assertEquals("camera-1", event.getJSONObject("attributes").getString("key"));
    }

    @Test
    public void pushClickEventCarriesTheUtmFields() {
        Map<String, String> push = new HashMap<>();
        // tracking is a JSON string. utm_content is the number 3 there and comes back as the
        // string "3".
        push.put("tracking", "{\"utm_campaign\":\"GTM7BWPGCC\",\"utm_content\":3}");
        ThingEventStatManager.startFCMPushClickStatEvent(push);
        JSONObject attributes = JSON.parseArray((String) StandInCloud.requests(API).get(0).postData.get("data"))
                .getJSONObject(0).getJSONObject("attributes");
        assertEquals("GTM7BWPGCC", attributes.getString("utm_campaign"));
        assertEquals("3", attributes.getString("utm_content"));
        // utm_medium push and a 16-character utm_rtid are added to the campaign fields from the
        // push.
        assertEquals("push", attributes.getString("utm_medium"));
        assertEquals(16, attributes.getString("utm_rtid").length());

        // A push without tracking posts nothing, so the request count stays at 1.
        ThingEventStatManager.startFCMPushClickStatEvent(Collections.singletonMap("title", "no tracking"));
        assertEquals(1, StandInCloud.requests(API).size());
    }

    @Test
    public void closedStatisticsCanBeOpenedAgain() {
        // After closing, isStatOpen is false. Reopening with the application restores it, and an
        // event is posted again.
        service.closeStat();
        assertFalse(service.isStatOpen());
        service.openStat(RuntimeEnvironment.getApplication());
        assertTrue(service.isStatOpen());
        service.event(StaticEventUtils.EVENT_ID_BANNER_CLICKED);
        assertEquals(1, StandInCloud.requests(API).size());
    }

    @Test
    public void crashReportGoesStraightToTheCloudWithItsCategory() {
        // The API fails here, yet the crash event is still posted straight away: the single
        // recorded request is that attempt, with java as its category in infos.
        StandInCloud.putError(API, "NETWORK", "unreachable");
        com.calverex.smart.event.stat.ThingStatSdk.getInstance().reportEvent("crash_tag", "Crash", "java", null, false);
        JSONObject event = JSON.parseArray((String) StandInCloud.requests(API).get(0).postData.get("data")).getJSONObject(0);
        assertEquals("crash_tag", event.getString("eventTag"));
        assertEquals("java", event.getJSONObject("infos").getString("category"));
    }

    @Test
    public void analysisFacadeReachesTheStatistics() {
        // A new Analysis object reaches the same pipeline, and its posted event has the type
        // Event.
        new Analysis().event(StaticEventUtils.EVENT_ID_SPLASH_SCREEN_CLICKED, Collections.singletonMap("page", "home"));
        JSONObject event = JSON.parseArray((String) StandInCloud.requests(API).get(0).postData.get("data")).getJSONObject(0);
        assertEquals(StaticEventUtils.EVENT_ID_SPLASH_SCREEN_CLICKED, event.getString("eventTag"));
        assertEquals("Event", event.getString("event"));
    }

    @Test
    public void startMonitorStoresTheInstallOncePerVersionInTheEncryptedStore() {
        // The start monitor works on its own thread and has finished once the install flag is in
        // the key-value store.
        waitFor(() -> KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, false));
        assertTrue(ApmClient.startTimeMills > 0);
        // Lists table names from sqlite_master to check that the encrypted database holds
        // key_value, log and temporary_log.
        Cursor cursor = DataBaseHelper.getInstance().getWriteableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", new Object[0]);
        List<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(tables.containsAll(java.util.Arrays.asList("key_value", "log", "temporary_log")));
        // The version name is stored too, so the install is recorded against a version.
        assertFalse(KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, "unset").equals("unset"));
    }

    /**
     * Polls every 20 ms for up to 10 seconds and fails with an AssertionError on time-out or
     * interruption.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
