/*
 * Exercises ThingDeviceDetailKit's group manager and device-info manager against StandInCloud.
 * There, putJson seeds the answer for a named API and requests(api) returns what was posted to it.
 * Every callback made by sink() appends to the one results list, whether it carries a success
 * value or an error code, so assertions read answers in the order the calls finished. The @After
 * hook clears StandInCloud and StandInDevices, so seeded answers, recorded requests and devices
 * never carry over to the next test.
 */
package com.calverex.smart.thingdevicedetailkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.group_usecase_api.bean.GroupDeviceBean;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.GroupOperateBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IThingDataCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingDeviceDetailKitTest {
    private final List<Object> results = new ArrayList<>();

    /**
     * onError keeps only the error code, so a failed call leaves a String where a result object
     * was expected, and the casts in the assertions would then throw ClassCastException.
     */
    private <T> IThingDataCallback<T> sink() {
        return new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add(errorCode);
            }
        };
    }

    @After
    public void clear() {
        StandInCloud.clear();
        StandInDevices.clear();
    }

    @Test
    public void groupManagerCreatesChangesAndListsAGroup() {
        // w1 and w2 share product p1 and x has p9, all in home 5, which is the home passed to
        // getGroupBizManager; the list fetched later offers 2 of these 3, the two p1 devices.
        StandInCloud.putJson("sdk.device.list", "[{\"devId\":\"w1\",\"productId\":\"p1\",\"homeId\":5},"
                + "{\"devId\":\"w2\",\"productId\":\"p1\",\"homeId\":5},{\"devId\":\"x\",\"productId\":\"p9\",\"homeId\":5}]");
        // Create answers with group id 31, and the update below is expected to post that id, so
        // the update depends on create having run first on the same manager.
        StandInCloud.putJson("sdk.group.create", "31");
        StandInCloud.putJson("sdk.group.device.update", "true");
        GroupInitBuilder init = new GroupInitBuilder();
        init.setDevId("w1");
        IThingGroupManager manager = ThingDeviceDetailKit.getInstance().getGroupBizManager(5, init);

        GroupOperateBuilder create = new GroupOperateBuilder();
        create.setName("Hall lights");
        create.setDevIds(Arrays.asList("w1", "w2"));
        create.setResultCallback(this.<IGroupResult>sink());
        manager.createGroup(create);
        GroupOperateBuilder update = new GroupOperateBuilder();
        update.setDevIds(Arrays.asList("w1"));
        update.setResultCallback(this.<IGroupResult>sink());
        // Membership shrinks to w1 alone, which is why the fetched list marks its first device
        // checked and its second not.
        manager.updateGroup(update);
        GroupOperateBuilder list = new GroupOperateBuilder();
        list.setDeviceListCallback(this.<List<GroupDeviceBean>>sink());
        manager.fetchDeviceList(list);

        assertEquals(Long.valueOf(31), ((ZigbeeGroupResult) results.get(0)).getGroupId());
        assertEquals("p1", StandInCloud.requests("sdk.group.create").get(0).postData.get("productId"));
        // postData holds the id as a Long: 31L matches it, while a plain 31 would box to Integer
        // and fail the equality.
        assertEquals(31L, StandInCloud.requests("sdk.group.device.update").get(0).postData.get("groupId"));
        @SuppressWarnings("unchecked")
        List<GroupDeviceBean> offered = (List<GroupDeviceBean>) results.get(2);
        assertEquals(2, offered.size());
        assertTrue(offered.get(0).isChecked());
        assertFalse(offered.get(1).isChecked());
    }

    @Test
    public void groupManagerWithoutDeviceAnswersAnError() {
        GroupInitBuilder init = new GroupInitBuilder();
        init.setDevId("ghost");
        GroupOperateBuilder create = new GroupOperateBuilder();
        create.setDevIds(Arrays.asList("ghost"));
        create.setResultCallback(this.<IGroupResult>sink());
        ThingDeviceDetailKit.getInstance().getGroupBizManager(5, init).createGroup(create);
        // No device list is seeded, so ghost is unknown and the error code arrives through onError
        // without any create request being posted.
        assertEquals("GROUP_MODEL_NULL", results.get(0));
        assertTrue(StandInCloud.requests("sdk.group.create").isEmpty());
    }

    @Test
    public void deviceInfoManagerAsksForTheDetails() {
        StandInCloud.putJson("sdk.device.detail.info", "{\"ip\":\"192.0.2.9\"}");
        List<DeviceDetailInfo> infos = new ArrayList<>();
        ThingDeviceDetailKit.getInstance().getDeviceInfoManager().getDeviceDetailInfo("w1", infos::add);
        assertEquals("192.0.2.9", infos.get(0).get("ip"));
    }
}
