/*
 * Runs the plugin registered as "TUniAudioDetectManager" through TUNIHost on a plain Robolectric
 * activity. call invokes a method with JSON arguments and records each success or fail callback as
 * a line of text, prefixed "success" or "fail". It then idles the main looper so posted callbacks
 * land before the assertions. One test checks two calls' answers; the other checks that destroying
 * the plugin leaves no listener on TranslationManager.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIHost;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.ai.business.translation.TranslationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUniAudioDetectManagerTest {
    private final List<String> answers = new ArrayList<>();

    private void call(ThingBaseUniPlugin plugin, String method, String json) throws Exception {
        TUNIHost.invoke(plugin, method, json, r -> answers.add("success " + JSON.toJSONString(r)), r -> answers.add("fail " + r));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordingPluginReachesTheEarphoneServices() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingBaseUniPlugin plugin = TUNIHost.create("TUniAudioDetectManager", new TUNIContext(activity));
        // An empty object lacks a needed parameter, so startRecord fails with LACK_OF_PARAM, while
        // getCloudSyncSwitchStatus with null arguments succeeds with enabled false; two answers
        // mean each call answered exactly once.
        call(plugin, "startRecord", "{}");
        call(plugin, "getCloudSyncSwitchStatus", null);
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("LACK_OF_PARAM"));
        assertTrue(answers.get(1), answers.get(1).startsWith("success") && answers.get(1).contains("\"enabled\":false"));
    }

    @Test
    public void destroyedPluginLeavesNoTranslationListenerBehind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingBaseUniPlugin plugin = TUNIHost.create("TUniAudioDetectManager", new TUNIContext(activity));
        // Resume first, then destroy; afterwards the TranslationManager singleton must hold no
        // listener.
        plugin.onContainerResume();
        plugin.onContainerDestroy();
        assertNull(TranslationManager.INSTANCE.getListener());
    }
}
