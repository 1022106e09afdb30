/*
 * Tests GroupModelFactory's choice of group type and the update rules of the models it builds,
 * against device and group lists put into StandInCloud before each test. A factory call returns a
 * Triple of model, builder and type. updateGroup then reports to a shared callback that appends to
 * a list. The assertions read that list right after updateGroup returns, so here the list's order
 * is the order of the calls.
 */
package com.calverex.smart.group.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.GroupType;
import com.calverex.group_usecase_api.core.model.IGroupModel;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult;
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IThingDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Triple;

@RunWith(RobolectricTestRunner.class)
public class GroupModelFactoryTest {
    private final List<Object> results = new ArrayList<>();

    private final IThingDataCallback<IGroupResult> callback = new IThingDataCallback<IGroupResult>() {
        @Override
        public void onSuccess(IGroupResult result) {
            results.add(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            results.add(errorCode);
        }
    };

    @Before
    public void devices() {
        // w1 and w2 share product p1, and w2 is offline. m1 and m2 are sig-mesh devices of mesh9,
        // and m2 is offline. s1 is a BLE-mesh device of mesh9 whose product sets supportSGroup. rc
        // and z1 both have meshId gw1, and rc has category wxkg.
        StandInCloud.putJson("sdk.device.list", "["
                + "{\"devId\":\"w1\",\"productId\":\"p1\",\"productBean\":{\"id\":\"p1\"}},"
                + "{\"devId\":\"w2\",\"productId\":\"p1\",\"isOnline\":false,\"productBean\":{\"id\":\"p1\"}},"
                + "{\"devId\":\"m1\",\"productId\":\"p2\",\"meshId\":\"mesh9\",\"sigMesh\":true,\"productBean\":{\"id\":\"p2\"}},"
                + "{\"devId\":\"m2\",\"productId\":\"p2\",\"meshId\":\"mesh9\",\"sigMesh\":true,\"isOnline\":false},"
                + "{\"devId\":\"s1\",\"productId\":\"p3\",\"meshId\":\"mesh9\",\"bleMesh\":true,"
                + "\"productBean\":{\"id\":\"p3\",\"supportSGroup\":true}},"
                + "{\"devId\":\"rc\",\"meshId\":\"gw1\",\"category\":\"wxkg\"},"
                + "{\"devId\":\"z1\",\"meshId\":\"gw1\"}]");
        // Group 7 is type 0 and holds w1. Group 8 is type 1 on mesh9 and holds m1 and m2.
        StandInCloud.putJson("sdk.group.list", "["
                + "{\"id\":7,\"groupType\":0,\"productId\":\"p1\",\"devIds\":[\"w1\"]},"
                + "{\"id\":8,\"groupType\":1,\"meshId\":\"mesh9\",\"productId\":\"p2\",\"devIds\":[\"m1\",\"m2\"]}]");
    }

    @After
    public void clear() {
        // Both stores are shared statics, and clearing them keeps one test's lists and recorded
        // requests out of the next.
        StandInCloud.clear();
        StandInDevices.clear();
    }

    @Test
    public void groupModelUpdatesTheGroup() {
        StandInCloud.putJson("sdk.group.device.update", "true");
        Triple<IGroupModel, GroupBuilder, GroupType> created = GroupModelFactory.INSTANCE.createGroupModel(7L);
        assertEquals(GroupType.COMMON, created.getThird());

        // w1, w2 and the unknown ghost are requested. w2 is offline but still goes into the plain
        // group.
        created.getFirst().updateGroup(Arrays.asList("w1", "w2", "ghost"), callback);

        ZigbeeGroupResult result = (ZigbeeGroupResult) results.get(0);
        assertEquals(Arrays.asList("ghost"), result.getAddFailList());
        // ghost is not in the device list, so it fails to join with error code 2 while the others
        // go through.
        assertEquals(Integer.valueOf(2), result.getErrorCodes().get("ghost"));
        assertEquals(Long.valueOf(7), result.getGroupId());
        // Only the known devices are posted, and the stored group bean then matches the posted
        // list.
        assertEquals("[\"w1\",\"w2\"]", JSON.toJSONString(
                StandInCloud.requests("sdk.group.device.update").get(0).postData.get("devIds")));
        assertEquals(Arrays.asList("w1", "w2"), ThingGroupCoreKit.getGroupBean(7).getDevIds());
    }

    @Test
    public void deviceKindPicksTheGroupType() {
        // s1's product sets supportSGroup, which gives STANDARD_SIGMESH even though its device
        // entry says bleMesh.
        assertEquals(GroupType.STANDARD_SIGMESH, GroupModelFactory.INSTANCE.createGroupModel("s1").getThird());
        Triple<IGroupModel, GroupBuilder, GroupType> sig = GroupModelFactory.INSTANCE.createGroupModel("m1");
        assertEquals(GroupType.SIGMESH, sig.getThird());
        assertEquals("mesh9", sig.getSecond().getMeshId());
        assertEquals(GroupType.COMMON, GroupModelFactory.INSTANCE.createGroupModel("w1").getThird());
        // A device id with nothing behind it gives null instead of a Triple.
        assertNull(GroupModelFactory.INSTANCE.createGroupModel("ghost"));
        // A mesh group is sig mesh only while a sig-mesh device of its meshId is known.
        assertEquals(GroupType.SIGMESH, GroupModelFactory.INSTANCE.createGroupModel(8L).getThird());
        // Replacing the device list shows the factory reads it on every call. With no mesh9
        // sig-mesh device known, group 8 falls back to MESH.
        StandInCloud.putJson("sdk.device.list", "[]");
        assertEquals(GroupType.MESH, GroupModelFactory.INSTANCE.createGroupModel(8L).getThird());
    }

    @Test
    public void offlineDeviceCannotLeaveOrJoinAMeshGroup() {
        StandInCloud.putJson("sdk.group.device.local.update", "true");
        IGroupModel model = GroupModelFactory.INSTANCE.createGroupModel(8L).getFirst();
        // Group 8 holds m1 and m2, so asking for only m1 means removing m2.
        model.updateGroup(Arrays.asList("m1"), callback);

        ZigbeeGroupResult result = (ZigbeeGroupResult) results.get(0);
        // m2 is offline, so its removal fails with error code 1 and the stored group keeps both
        // members.
        assertEquals(Arrays.asList("m2"), result.getDelFailList());
        assertEquals(Integer.valueOf(1), result.getErrorCodes().get("m2"));
        assertEquals(Arrays.asList("m1", "m2"), ThingGroupCoreKit.getGroupBean(8).getDevIds());
    }

    @Test
    public void zigbeeRemoteGroupSavesItsGatewayDevices() {
        StandInCloud.putJson("thing.m.device.rc.group.save", "true");
        GroupInitBuilder init = new GroupInitBuilder();
        init.setDevId("rc");
        // 0x4001 is 16385, and it comes back below as the result's group id.
        init.setLocalId(0x4001L);
        init.setCodes(Arrays.asList("switch_1"));
        Triple<IGroupModel, GroupBuilder, GroupType> created = GroupModelFactory.INSTANCE.createZigbeeRCModel(init);
        assertEquals(GroupType.REMOTE_CONTROL_ZIGBEE, created.getThird());

        // z1 shares rc's gw1 and w1 does not, so w1 fails to join and only z1 is posted.
        created.getFirst().updateGroup(Arrays.asList("z1", "w1"), callback);
        // The second update meets a gateway error, which reaches onError and becomes the second
        // entry in results.
        StandInCloud.putError("thing.m.device.rc.group.save", "GATEWAY_OFFLINE", "gateway offline");
        created.getFirst().updateGroup(Arrays.asList("z1"), callback);

        ZigbeeGroupResult result = (ZigbeeGroupResult) results.get(0);
        assertEquals(Arrays.asList("w1"), result.getAddFailList());
        assertEquals(Long.valueOf(0x4001L), result.getGroupId());
        assertEquals("[\"z1\"]", JSON.toJSONString(
                StandInCloud.requests("thing.m.device.rc.group.save").get(0).postData.get("devIds")));
        assertEquals("GATEWAY_OFFLINE", results.get(1));
    }
}
