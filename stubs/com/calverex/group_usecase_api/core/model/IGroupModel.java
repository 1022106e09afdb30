// Stand-in for the vendor group use-case library's group model: what a group of one kind can do.
package com.calverex.group_usecase_api.core.model;

import com.calverex.group_usecase_api.bean.GroupDeviceBean;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public interface IGroupModel {
    void createGroup(long homeId, String name, List<String> devIds, IThingDataCallback<IGroupResult> callback);

    void updateGroup(List<String> devIds, IThingDataCallback<IGroupResult> callback);

    void dismissGroup(IResultCallback callback);

    void fetchDeviceList(long homeId, IThingDataCallback<List<GroupDeviceBean>> callback);
}
