// Stand-in for the vendor home SDK's message center and do-not-disturb settings (answered by the
// stand-in cloud).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;

public interface IThingMessage {
    void getMessageList(IThingDataCallback<List<MessageBean>> callback);

    void getMessageList(int offset, int limit, IThingDataCallback<MessageListBean> callback);

    void getMessageListByMsgType(int offset, int limit, MessageType type, IThingDataCallback<MessageListBean> callback);

    void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, boolean isEncryptImage,
                                  IThingDataCallback<MessageListBean> callback);

    void requestMessageNew(IThingDataCallback<MessageHasNew> callback);

    void deleteMessages(List<String> ids, IBooleanCallback callback);

    void deleteMessageWithType(int msgType, List<String> ids, List<String> msgSrcIds, IBooleanCallback callback);

    void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback);

    void getDeviceDNDSetting(IThingDataCallback<Boolean> callback);

    void getAllDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback);

    void addOnceDNDWithStartTime(String startTime, String endTime, String devIds, String loops,
                                 IThingDataCallback<Long> callback);

    void addOnceDNDWithStartTime(String startTime, String endTime, String devIds, IThingDataCallback<Long> callback);

    void modifyDNDWithTimerId(long timerId, String startTime, String endTime, String devIds, String loops,
                              IThingDataCallback<Boolean> callback);

    void removeDNDWithTimerId(long timerId, IThingDataCallback<Boolean> callback);

    void getDNDDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback);

    void cancelAll();
}
