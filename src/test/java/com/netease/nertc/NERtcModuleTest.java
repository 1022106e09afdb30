/*
 * Runs the NERtc uni-app module under Robolectric through UniHost and checks what it reports in
 * two places. One is global events, caught by a listener on the module's instance. The other is
 * answers passed to a JSCallback. Both are recorded as fastjson strings. Each test builds a fresh
 * module on a newly set-up Activity and releases the NERtcEx engine afterwards. The tests cover
 * joining and leaving a channel, a join refused before setup, a local PNG snapshot, showing the
 * float window, and the fallback-to-audio callback.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.widget.floatwindow.NEFloatWindowManager;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniHost;
import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
public class NERtcModuleTest {
    /**
     * Each entry is the event name, one space, then the JSON of the params' "data" entry, so tests
     * can compare whole strings.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    /**
     * Both invoke paths append the same way, so tests only count and inspect answers; they cannot
     * tell one-shot from keep-alive delivery.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(JSON.toJSONString(data));
        }
    };

    @After
    public void release() {
        // NERtcEx is reached through getInstance, so it is released after every test to keep one
        // test's engine state out of the next.
        NERtcEx.getInstance().release();
    }

    private UniModule module() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniModule module = UniHost.create("NERtcModule", page);
        // The listener is added before any method is invoked, so every event the module emits is
        // captured.
        module.mWXSDKInstance.addGlobalEventListener((name, params) -> events.add(name + " " + JSON.toJSONString(params.get("data"))));
        return module;
    }

    @Test
    public void joinsAndLeavesAChannel() throws Exception {
        UniModule module = module();
        // Setup, then role, then join; joinBeforeSetupIsRefused shows that skipping setup makes
        // the join fail.
        UniHost.invoke(module, "setupEngineWithContext", "[{\"appKey\":\"key1\",\"logLevel\":3}]", callback);
        UniHost.invoke(module, "setClientRole", "[1]", callback);
        UniHost.invoke(module, "joinChannel", "[{\"token\":\"t\",\"channelName\":\"room1\",\"myUid\":42}]", callback);
        // The connection state is read while still in the channel, before leaveChannel, and is
        // compared with 3 below.
        Object state = UniHost.invoke(module, "getConnectionState", null, callback);
        UniHost.invoke(module, "leaveChannel", null, callback);

        assertTrue(events.toString(), events.contains("com.netease.nertconApiCallExecuted [\"joinChannel\",0]"));
        // Only the leading result 0 and the trailing uid 42 with its string form "42" are pinned;
        // the fields between them are not checked.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("com.netease.nertconJoinChannel [0,") && e.endsWith("42,\"42\"]")));
        assertTrue(events.toString(), events.contains("com.netease.nertconLeaveChannel [0]"));
        assertEquals(3, state);
    }

    @Test
    public void joinBeforeSetupIsRefused() throws Exception {
        UniHost.invoke(module(), "joinChannel", "[{\"token\":\"t\",\"channelName\":\"room1\",\"myUid\":42}]", callback);
        // Exactly one event is expected: an ApiCallExecuted for joinChannel carrying code 30005,
        // and no join event.
        assertEquals(1, events.size());
        assertEquals("com.netease.nertconApiCallExecuted [\"joinChannel\",30005]", events.get(0));
    }

    @Test
    public void localSnapshotComesBackAsPng() throws Exception {
        UniModule module = module();
        UniHost.invoke(module, "setupEngineWithContext", "[{\"appKey\":\"key1\"}]", callback);
        // A nertc-local-view component is created and its view built before the canvas is set up
        // and the snapshot is taken.
        UniHost.createComponent("nertc-local-view", module.mUniSDKInstance, null, new io.dcloud.feature.uniapp.dom.AbsAttr()).createView();
        UniHost.invoke(module, "setupLocalVideoCanvas", "[{\"isMediaOverlay\":false,\"mirrorMode\":0,\"renderMode\":1}]", callback);
        UniHost.invoke(module, "takeLocalSnapshot", "[0]", callback);
        // The snapshot arrives once, through the callback, as a PNG data URL under "img".
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"img\":\"data:image/png;base64,"));
    }

    @Test
    public void floatWindowShowsWithTheOverlayPermission() throws Exception {
        // Overlay permission is granted through ShadowSettings; NEFloatWindowManager.INSTANCE is
        // closed at the end because it outlives the test.
        ShadowSettings.setCanDrawOverlays(true);
        UniHost.invoke(module(), "showFloatWindow", "[{\"type\":2,\"localUser\":{\"uid\":42}}]", callback);
        assertTrue(NEFloatWindowManager.INSTANCE.isFloating());
        assertTrue(events.toString(), events.isEmpty());
        NEFloatWindowManager.INSTANCE.closeFloatWindow();
    }

    @Test
    public void remoteFallbackToAudioAndItsRecoveryAreToldApart() throws Exception {
        UniModule module = module();
        // The private callback handler is read by reflection so engine callbacks can be fired
        // directly, without setup or a channel.
        NERtcCallbackEx engineCallback = ReflectionHelpers.getField(module, "neRtcCallbackHandler");
        engineCallback.onRemoteSubscribeFallbackToAudioOnly(7, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        engineCallback.onRemoteSubscribeFallbackToAudioOnly(7, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        // The boolean tells fallback (true) apart from recovery (false); the sub stream type shows
        // up as 1, and uid 7 also appears as the string "7".
        assertEquals(java.util.Arrays.asList("com.netease.nertconRemoteSubscribeFallbackToAudioOnly [7,true,1,\"7\"]",
                "com.netease.nertconRemoteSubscribeFallbackToAudioOnly [7,false,1,\"7\"]"), events);
    }
}
