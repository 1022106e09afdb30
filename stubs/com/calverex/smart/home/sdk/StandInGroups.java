// Stand-in for the vendor home SDK's device groups. Groups are the cloud's data of "sdk.group.list"
// (see StandInDevices) plus what was created or changed here; changes ask the stand-in cloud:
// "sdk.group.create" (post homeId, productId, name, devIds; answers the new group's id),
// "sdk.group.device.update" (groupId, devIds), "sdk.group.device.local.update" (groupId, devIds;
// answers true or false), "sdk.group.dismiss" (groupId). A change takes effect only when the cloud
// says yes.
package com.calverex.smart.home.sdk;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInGroups implements IThingGroup {
    private static final Map<Long, GroupBean> SAVED = new LinkedHashMap<>();
    private static final Set<Long> DISMISSED = new HashSet<>();

    private final long groupId;

    StandInGroups(long groupId) {
        this.groupId = groupId;
    }

    /** The groups of the cloud's data with the changes made here. */
    public static synchronized List<GroupBean> groups() {
        Map<Long, GroupBean> all = new LinkedHashMap<>();
        for (GroupBean bean : StandInDevices.groups()) {
            all.put(bean.getId(), bean);
        }
        all.putAll(SAVED);
        for (Long id : DISMISSED) {
            all.remove(id);
        }
        return new ArrayList<>(all.values());
    }

    public static GroupBean group(long groupId) {
        for (GroupBean bean : groups()) {
            if (bean.getId() == groupId) {
                return bean;
            }
        }
        return null;
    }

    private static synchronized void save(GroupBean bean) {
        DISMISSED.remove(bean.getId());
        SAVED.put(bean.getId(), bean);
    }

    public static synchronized void clear() {
        SAVED.clear();
        DISMISSED.clear();
    }

    /** Creates a group in a home: the cloud answers its id. */
    static void create(long homeId, String productId, String name, List<String> devIds,
                       IThingResultCallback<Long> callback) {
        StandInCloud.Answer answer = StandInCloud.call("sdk.group.create", "1.0",
                post("homeId", homeId, "productId", productId, "name", name, "devIds", devIds), 0, true);
        if (!answer.success) {
            callback.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        Long id = answer.result == null ? null : JSON.parseObject(JSON.toJSONString(answer.result), Long.class);
        if (id == null) {
            callback.onError("PARSE_ERROR", "no group id");
            return;
        }
        GroupBean bean = new GroupBean();
        bean.setId(id);
        bean.setHomeId(homeId);
        bean.setName(name);
        bean.setProductId(productId);
        bean.setDevIds(new ArrayList<>(devIds));
        save(bean);
        callback.onSuccess(id);
    }

    private void changed(List<String> devIds) {
        GroupBean bean = group(groupId);
        if (bean != null) {
            bean.setDevIds(new ArrayList<>(devIds));
            save(bean);
        }
    }

    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call("sdk.group.device.update", "1.0",
                post("groupId", groupId, "devIds", devIds), 0, true);
        if (answer.success) {
            changed(devIds);
            callback.onSuccess();
        } else {
            callback.onError(answer.errorCode, answer.errorMsg);
        }
    }

    @Override
    public void saveLocalDeviceList(List<String> devIds, IThingResultCallback<Boolean> callback) {
        StandInCloud.Answer answer = StandInCloud.call("sdk.group.device.local.update", "1.0",
                post("groupId", groupId, "devIds", devIds), 0, true);
        if (!answer.success) {
            callback.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        boolean saved = Boolean.TRUE.equals(JSON.parseObject(JSON.toJSONString(answer.result), Boolean.class));
        if (saved) {
            changed(devIds);
        }
        callback.onSuccess(saved);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call("sdk.group.dismiss", "1.0", post("groupId", groupId), 0, true);
        if (answer.success) {
            synchronized (StandInGroups.class) {
                SAVED.remove(groupId);
                DISMISSED.add(groupId);
            }
            callback.onSuccess();
        } else {
            callback.onError(answer.errorCode, answer.errorMsg);
        }
    }
}
