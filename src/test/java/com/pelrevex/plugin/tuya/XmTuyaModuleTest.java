/*
 * Exercises the general module and the panel module through UniHost, each on a fresh Robolectric
 * activity: setup, raw cloud calls, push registration, log listing, the current home, cache
 * clearing and opening a device panel. One shared callback records every reply in firing order as
 * a fastjson string. StandInCloud supplies canned answers, records the requests sent and is
 * cleared after each test. Modules are created by their registered names, so one host serves both
 * XmTuyaModule and ThingPanelModule.
 */
package com.pelrevex.plugin.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calverex.loguploader.TLogSDK;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniHost;
import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
public class XmTuyaModuleTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Keep-alive and one-shot replies are recorded alike, so a test can't tell them apart.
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
    public void clearCloud() {
        StandInCloud.clear();
    }

    private UniModule module(String name) throws Exception {
        return UniHost.create(name, Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void sdkIsReadyAfterTheProxyStart() throws Exception {
        // An empty options object is enough; only the success flag is checked.
        UniHost.invoke(module("XmTuyaModule"), "init", "[{}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
    }

    @Test
    public void genericCloudCall() throws Exception {
        // The canned answer is a JSON string literal, so the reply's data serializes with sunny in
        // quotes.
        StandInCloud.putJson("m.weather.get", "\"sunny\"");
        UniModule module = module("XmTuyaModule");
        UniHost.invoke(module, "requestWithApiName", "[{\"apiName\":\"m.weather.get\",\"version\":\"1.0\",\"params\":{\"city\":\"Oslo\"}}]", callback);
        // No answer was put for m.none, so this reply is expected to fail and carry
        // StandInCloud.NO_ANSWER.
        UniHost.invoke(module, "requestWithApiName", "[{\"apiName\":\"m.none\",\"version\":\"1.0\"}]", callback);
        // The call has no apiName. Its reply only has to mention the field name.
        UniHost.invoke(module, "requestWithApiName", "[{\"version\":\"1.0\"}]", callback);

        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true") && answers.get(0).contains("sunny"));
        assertTrue(answers.get(1), answers.get(1).contains("\"success\":false") && answers.get(1).contains(StandInCloud.NO_ANSWER));
        assertTrue(answers.get(2), answers.get(2).contains("apiName"));
        // The weather call was sent first. Its params object is expected to be flattened into
        // postData, so city is read at the top level.
        assertEquals("Oslo", StandInCloud.requests().get(0).postData.get("city"));
    }

    @Test
    public void pushTokenIsRegistered() throws Exception {
        StandInCloud.putJson("sdk.push.device.register", "true");
        UniHost.invoke(module("XmTuyaModule"), "registerDevice", "[{\"token\":\"t1\",\"pushProvider\":\"fcm\"}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        // The token from the argument has to arrive as the token field of the registration
        // request.
        assertEquals("t1", StandInCloud.requests().get(0).postData.get("token"));
    }

    @Test
    public void logsAreListed() throws Exception {
        // The file goes straight into the log directory of TLogSDK, so fetchLogs is expected to
        // list it by its name.
        Files.write(new File(TLogSDK.getLogDir(), "app-1.log").toPath(), "started".getBytes());
        UniHost.invoke(module("XmTuyaModule"), "fetchLogs", "[]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("app-1.log"));
    }

    @Test
    public void panelModuleShiftsTheCurrentFamily() throws Exception {
        // Only the canned home list knows the name Cabin, so the name checked below has to come
        // from this answer.
        StandInCloud.putJson("sdk.home.list", "[{\"homeId\":77,\"name\":\"Cabin\"}]");
        UniHost.invoke(module("ThingPanelModule"), "initHome", "[{\"homeId\":77}]", callback);
        // The family service is fetched after initHome, to read the state that the call left
        // behind.
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        assertEquals(77, family.getCurrentHomeId());
        assertEquals("Cabin", family.getCurrentHomeName());
    }

    @Test
    public void cacheIsCleared() throws Exception {
        // The test builds its own activity so that it knows which cache directory the module will
        // clear.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File cached = new File(page.getCacheDir(), "img.bin");
        Files.write(cached.toPath(), new byte[]{1});
        UniModule module = UniHost.create("ThingPanelModule", page);
        UniHost.invoke(module, "clearCache", "[]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        // The file must be gone from disk, not just reported as cleared.
        assertTrue(!cached.exists());
    }

    @Test
    public void panelOfAKnownDeviceOpens() throws Exception {
        // The device list holds lamp-7, so goPanel can find the device it is given by id.
        StandInCloud.putJson("sdk.device.list", "[{\"devId\":\"lamp-7\",\"name\":\"Hall lamp\"}]");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniHost.invoke(UniHost.create("ThingPanelModule", page), "goPanel", "[{\"deviceId\":\"lamp-7\"}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        // Robolectric records the intent that goPanel started on the page. The device is expected
        // as a JSON string in its panel_device extra.
        Intent panel = Shadows.shadowOf(page).getNextStartedActivity();
        assertTrue(panel.getStringExtra("panel_device").contains("\"devId\":\"lamp-7\""));
    }
}
