/*
 * Drives XmConfigModule through UniHost under Robolectric. StandInCloud answers each API key with
 * the JSON or error put for it and keeps the requests sent. StandInDevices holds devices, their
 * published data points and reports. Each test primes the cloud, builds a module on a fresh
 * Activity and invokes methods with JSON-array arguments. It then checks the answers and events
 * gathered by sink callbacks, as well as the recorded requests and published data. Both stores are
 * cleared after every test. Tests cover device listeners, rename and remove, EZ pairing, detail
 * info, error cases, publish modes, OTA and the BLE scan permission flow.
 */
package com.pelrevex.plugin.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.sdk.StandInDevices;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniHost;
import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
public class XmConfigModuleTest {
    /**
     * Two devices for the device list. lamp1 has no isOnline field and data points 1=false and
     * 2=30. plug2 has isOnline false and 1=true, which drives the DEVICE_OFFLINE case.
     */
    private static final String LAMP = "[{\"devId\":\"lamp1\",\"name\":\"Lamp\",\"dps\":{\"1\":false,\"2\":30}},"
            + "{\"devId\":\"plug2\",\"name\":\"Plug\",\"isOnline\":false,\"dps\":{\"1\":true}}]";

    private final List<String> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * Each call makes a new callback appending to the given list, so a test can route listener
     * events and plain answers into separate lists.
     */
    private JSCallback sink(List<String> into) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                into.add(JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                into.add(JSON.toJSONString(data));
            }
        };
    }

    @After
    public void clear() {
        // Both stores are reached statically, so primed answers and recorded requests would
        // otherwise carry into the next test.
        StandInCloud.clear();
        StandInDevices.clear();
    }

    private UniModule module() throws Exception {
        return UniHost.create("XmConfigModule", Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void listenerHearsPublishedDataPoints() throws Exception {
        // The device list is put before the module is built and before any call is made.
        StandInCloud.putJson("sdk.device.list", LAMP);
        UniModule module = module();
        // The listener's callback feeds events and the other calls feed answers. answers[0] is
        // therefore the publish result, answers[1] the getDps result, and the unregister answer
        // lands at index 2 unchecked.
        UniHost.invoke(module, "registerDevListener", "[{\"devId\":\"lamp1\"}]", sink(events));
        UniHost.invoke(module, "publishDps", "[{\"devId\":\"lamp1\",\"dps\":{\"1\":true}}]", sink(answers));
        UniHost.invoke(module, "getDps", "[{\"devId\":\"lamp1\",\"dpId\":\"1\"}]", sink(answers));
        UniHost.invoke(module, "unRegisterDevListener", "[{\"devId\":\"lamp1\"}]", sink(answers));
        // The report for data point 2 comes after unregistering, and events is expected to hold
        // just 2 entries, so it must produce no event.
        StandInDevices.report("lamp1", java.util.Collections.singletonMap("2", 80));

        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        // The published record is exactly the dps map that was sent.
        assertEquals("{\"1\":true}", JSON.toJSONString(StandInDevices.published("lamp1").get(0)));
        assertTrue(answers.get(1), answers.get(1).contains("\"data\":true"));
        assertEquals(events.toString(), 2, events.size());
        // The quotes appear escaped because the dps arrive as a JSON string nested inside the
        // event's JSON.
        assertTrue(events.get(1), events.get(1).contains("onDpUpdate") && events.get(1).contains("{\\\"1\\\":true}"));
    }

    @Test
    public void renameAndRemoveAskTheCloud() throws Exception {
        StandInCloud.putJson("sdk.device.rename", "true");
        // remove is primed with error code NOT_OWNER, so its answer must carry success false and
        // that code.
        StandInCloud.putError("sdk.device.remove", "NOT_OWNER", "shared device");
        UniModule module = module();
        UniHost.invoke(module, "renameDevice", "[{\"devId\":\"lamp1\",\"name\":\"Desk lamp\"}]", sink(answers));
        UniHost.invoke(module, "removeDevice", "[{\"devId\":\"lamp1\"}]", sink(answers));
        // This call has no name. Its answer is the error text asserted below, and the rename
        // request count stays at 1, so the check happens before any cloud request.
        UniHost.invoke(module, "renameDevice", "[{\"devId\":\"lamp1\"}]", sink(answers));

        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true"));
        assertEquals("Desk lamp", StandInCloud.requests("sdk.device.rename").get(0).postData.get("name"));
        assertTrue(answers.get(1), answers.get(1).contains("\"success\":false") && answers.get(1).contains("NOT_OWNER"));
        assertTrue(answers.get(2), answers.get(2).contains("name不能为空"));
        assertEquals(1, StandInCloud.requests("sdk.device.rename").size());
    }

    @Test
    public void ezPairingAddsTheDevice() throws Exception {
        // The token is primed as the JSON string "tok-7" and is passed back into newActivator as
        // its token.
        StandInCloud.putJson("sdk.activator.token", "\"tok-7\"");
        StandInCloud.putJson("sdk.activator.start", "{\"devId\":\"new9\",\"name\":\"Bulb\"}");
        UniModule module = module();
        UniHost.invoke(module, "getActivatorToken", "[{\"homeId\":5}]", sink(answers));
        UniHost.invoke(module, "newActivator", "[{\"ssid\":\"home\",\"password\":\"pw\",\"activatorModel\":\"EZ\","
                + "\"timeout\":100,\"token\":\"tok-7\"}]", sink(answers));

        assertTrue(answers.get(0), answers.get(0).contains("tok-7"));
        // A single answer carries onActiveSuccess and the new devId new9, and StandInDevices then
        // holds that device.
        assertTrue(answers.get(1), answers.get(1).contains("onActiveSuccess") && answers.get(1).contains("new9"));
        assertEquals("EZ", StandInCloud.requests("sdk.activator.start").get(0).postData.get("activatorModel"));
        assertNotNull(StandInDevices.device("new9"));
    }

    @Test
    public void deviceDetailsComeFromTheDeviceInfoManager() throws Exception {
        StandInCloud.putJson("sdk.device.detail.info", "{\"ip\":\"192.0.2.4\",\"mac\":\"aa:bb\"}");
        UniModule module = module();
        UniHost.invoke(module, "getDeviceDetailInfo", "[{\"devId\":\"lamp1\"}]", sink(answers));
        // An empty object with no devId yields the error text asserted below rather than a detail
        // answer.
        UniHost.invoke(module, "getDeviceDetailInfo", "[{}]", sink(answers));

        assertTrue(answers.get(0), answers.get(0).contains("\"ip\":\"192.0.2.4\""));
        assertEquals("lamp1", StandInCloud.requests("sdk.device.detail.info").get(0).postData.get("devId"));
        assertTrue(answers.get(1), answers.get(1).contains("请输入json参数"));
    }

    @Test
    public void offlineDeviceAndMissingDataPointAreErrors() throws Exception {
        StandInCloud.putJson("sdk.device.list", LAMP);
        UniModule module = module();
        // plug2 is offline in LAMP, so publishing answers DEVICE_OFFLINE and nothing is recorded
        // for it.
        UniHost.invoke(module, "publishDps", "[{\"devId\":\"plug2\",\"dps\":{\"1\":false}}]", sink(answers));
        // dpId 9 is not among lamp1's data points, and ghost is not in the list; each gets its own
        // error text.
        UniHost.invoke(module, "getDps", "[{\"devId\":\"lamp1\",\"dpId\":\"9\"}]", sink(answers));
        UniHost.invoke(module, "getDps", "[{\"devId\":\"ghost\",\"dpId\":\"1\"}]", sink(answers));

        assertTrue(answers.get(0), answers.get(0).contains("DEVICE_OFFLINE"));
        assertTrue(StandInDevices.published("plug2").isEmpty());
        assertTrue(answers.get(1), answers.get(1).contains("未查询到dps"));
        assertTrue(answers.get(2), answers.get(2).contains("未查询到设备"));
    }

    @Test
    public void publishWithAnUnknownModeSendsNothing() throws Exception {
        StandInCloud.putJson("sdk.device.list", LAMP);
        UniModule module = module();
        // The unknown publishModeEnum "LOUD" makes the module throw IllegalArgumentException.
        // Because UniHost invokes methods reflectively, the exception surfaces wrapped in
        // InvocationTargetException. No answer is given and nothing is published.
        java.lang.reflect.InvocationTargetException thrown = org.junit.Assert.assertThrows(
                java.lang.reflect.InvocationTargetException.class,
                () -> UniHost.invoke(module, "publishDps",
                        "[{\"devId\":\"lamp1\",\"publishModeEnum\":\"LOUD\",\"dps\":{\"1\":true}}]", sink(answers)));
        assertTrue(thrown.getCause() instanceof IllegalArgumentException);
        assertTrue(answers.isEmpty());
        assertTrue(StandInDevices.published("lamp1").isEmpty());
    }

    @Test
    public void startOtaUpgradesNoOtherDeviceThanTheOneNamed() throws Exception {
        // The OTA info is the same for any device asked, and plug2's info is fetched too. Even so,
        // each recorded start request must name lamp1.
        StandInCloud.putJson("sdk.ota.info", "[{\"type\":0,\"upgradeStatus\":1,\"version\":\"2.0.0\"}]");
        StandInCloud.putJson("sdk.ota.start", "true");
        UniModule module = module();
        UniHost.invoke(module, "getOtaInfo", "[{\"devId\":\"lamp1\"}]", sink(answers));
        UniHost.invoke(module, "getOtaInfo", "[{\"devId\":\"plug2\"}]", sink(answers));
        UniHost.invoke(module, "startOta", "[{\"devId\":\"lamp1\"}]", sink(answers));

        for (StandInCloud.Request request : StandInCloud.requests("sdk.ota.start")) {
            assertEquals("lamp1", request.postData.get("devId"));
        }
    }

    /**
     * GRANTED and DENIED match Android's PackageManager result values 0 and -1, one per permission
     * in BLE_PERMISSIONS.
     */
    private static final String[] BLE_PERMISSIONS = {android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.BLUETOOTH_CONNECT};
    private static final int[] GRANTED = {0, 0, 0};
    private static final int[] DENIED = {-1, -1, -1};

    @Test
    public void bleScanWaitsForPermissionThenFindsTheDevicesOfItsType() throws Exception {
        StandInCloud.putJson("sdk.ble.scan", "[{\"id\":\"b1\",\"name\":\"Lock\",\"scanType\":\"SINGLE\"},"
                + "{\"id\":\"b2\",\"name\":\"Mesh bulb\",\"scanType\":\"SIG_MESH\"}]");
        UniModule module = module();
        // The scan waits for the permission result, so no event may arrive yet.
        UniHost.invoke(module, "startLeScan", "[{\"types\":[\"SINGLE\"],\"timeout\":5000}]", sink(events));
        assertTrue(events.toString(), events.isEmpty());

        // The permissions are granted on the shadow application before the result is delivered,
        // with request code 0x4D5, to the module.
        org.robolectric.Shadows.shadowOf(android.app.Application.class.cast(
                org.robolectric.RuntimeEnvironment.getApplication())).grantPermissions(BLE_PERMISSIONS);
        ((XmConfigModule) module).onRequestPermissionsResult(0x4D5, BLE_PERMISSIONS, GRANTED);

        // Three events arrive in order: scan start, b1 only (b2's SIG_MESH type is not among the
        // requested types), then scan stop.
        assertEquals(events.toString(), 3, events.size());
        assertTrue(events.get(0), events.get(0).contains("onScanStart"));
        assertTrue(events.get(1), events.get(1).contains("\"id\":\"b1\""));
        assertTrue(events.get(2), events.get(2).contains("onScanStop"));
    }

    @Test
    public void deniedBlePermissionAnswersTheWaitingScan() throws Exception {
        UniModule module = module();
        UniHost.invoke(module, "startLeScan", "[{\"types\":[\"SINGLE\"]}]", sink(events));
        ((XmConfigModule) module).onRequestPermissionsResult(0x4D5, BLE_PERMISSIONS, DENIED);
        ((XmConfigModule) module).onRequestPermissionsResult(0x4D5, BLE_PERMISSIONS, DENIED);

        // Two denied results are delivered, but only one failure event arrives, so the waiting
        // scan is answered once.
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).contains("\"success\":false"));
    }
}
