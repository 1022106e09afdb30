/*
 * Exercises SktCameraImpl's event dispatch against the StandInCameras device registry and a device
 * list served from StandInCloud. setUp registers one online device under DEV and tearDown resets
 * both, so every test builds a fresh camera for the same id. Each dispatch result is stored in
 * results as an "EVENT code" string, with indices in dispatch order. Between events, observer
 * callbacks and getCameraStatus show the state the camera keeps.
 */
package com.calverex.smart.camera.skt.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.StandInCameraP2P;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.skt.api.ThingCameraEvent;
import com.calverex.smart.camera.skt.api.ThingCameraStatus;
import com.calverex.smart.camera.skt.api.ThingCameraTaskObserver;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SktCameraImplTest {
    private static final String DEV = "skt-cam";
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        StandInCameras.reset();
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", DEV);
        dev.put("isOnline", true);
        // Serves a device list that holds only DEV, marked online.
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        StandInCameras.reset();
    }

    private void dispatch(SktCameraImpl camera, ThingCameraEvent event, Map<String, Object> params) {
        // Keeps only the event and code, so entries read like "CONNECT 0"; the device id, params
        // and data passed back are dropped.
        camera.dispatchEvent(event, params, false, (devId, e, p, code, data) -> results.add(e + " " + code));
        // the camera answers after the call has returned, on the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectTalkAndDisconnectReportTheirResultsAndStatus() {
        SktCameraImpl camera = new SktCameraImpl(DEV);
        List<String> observed = new ArrayList<>();
        // Records status updates and task results separately from results, so the test can check
        // that observers hear about connection changes too.
        ThingCameraTaskObserver observer = new ThingCameraTaskObserver() {
            @Override
            public void onCameraStatusUpdate(String devId) {
                observed.add("status " + devId);
            }

            @Override
            public void onTaskResult(String devId, ThingCameraEvent event, int code, String data) {
                observed.add(event + " " + code);
            }
        };
        camera.addTaskObserver(observer);

        // talking needs a connection first
        dispatch(camera, ThingCameraEvent.START_TALK, null);
        // Before CONNECT, the talk is refused with ERR_NOT_CONNECTED and the connect status stays
        // 0.
        assertEquals("START_TALK " + StandInCameraP2P.ERR_NOT_CONNECTED, results.get(0));
        assertEquals(0, camera.getCameraStatus(ThingCameraStatus.CONNECT));

        Map<String, Object> config = new HashMap<>();
        // The config value is itself a JSON string with an id and a password;
        // badConnectConfigAnswers1303WithoutConnecting shows what happens when it cannot be
        // parsed.
        config.put("config", "{\"id\":\"p2p-1\",\"password\":\"pw\"}");
        dispatch(camera, ThingCameraEvent.CONNECT, config);
        assertEquals("CONNECT 0", results.get(1));
        // After a successful CONNECT the connect status reads 2 and observers get a status update
        // for DEV; after DISCONNECT it drops back to 0.
        assertEquals(2, camera.getCameraStatus(ThingCameraStatus.CONNECT));
        assertTrue(observed.contains("status " + DEV));

        dispatch(camera, ThingCameraEvent.START_TALK, null);
        assertEquals("START_TALK 0", results.get(2));
        // A talk started on a connected camera sets the talk status to 1.
        assertEquals(1, camera.getCameraStatus(ThingCameraStatus.TALK));

        dispatch(camera, ThingCameraEvent.DISCONNECT, null);
        assertEquals("DISCONNECT 0", results.get(3));
        assertEquals(0, camera.getCameraStatus(ThingCameraStatus.CONNECT));
        assertTrue(observed.contains("DISCONNECT 0"));
        // The device keeps a log of the commands it receives, and disconnect must appear in it,
        // not just change the local status.
        assertTrue(StandInCameras.device(DEV).commands.contains("disconnect"));
        camera.removeTaskObserver(observer);
    }

    @Test
    public void badConnectConfigAnswers1303WithoutConnecting() {
        SktCameraImpl camera = new SktCameraImpl(DEV);
        Map<String, Object> config = new HashMap<>();
        config.put("config", "{not json");
        dispatch(camera, ThingCameraEvent.CONNECT, config);
        // An unparsable config is rejected with -1303, and no command at all reaches the device.
        assertEquals("CONNECT -1303", results.get(0));
        assertTrue(StandInCameras.device(DEV).commands.isEmpty());
    }

    @Test
    public void tutkCameraHasNoP2PAndNoStatus() {
        // With sdkProvider set to 1, the camera has no P2P object. getCameraStatus still returns a
        // value, but it is not an Integer as it is in the other tests.
        StandInCameras.device(DEV).sdkProvider = 1;
        SktCameraImpl camera = new SktCameraImpl(DEV);
        assertEquals(null, camera.getCamera());
        Object status = camera.getCameraStatus(ThingCameraStatus.CONNECT);
        assertNotNull(status);
        assertTrue(!(status instanceof Integer));
    }
}
