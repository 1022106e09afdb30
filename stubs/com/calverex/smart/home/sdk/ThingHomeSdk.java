// Stand-in for the vendor home SDK's entry point. Everything it serves asks the in-process
// StandInCloud (see StandInSdkCall for the API names); the devices are those of StandInDevices.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.IThingGroup;

import android.app.Application;

import com.calverex.sdk.user.api.StandInUser;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.IThingUser;
import com.calverex.smart.home.sdk.api.IThingBleOperator;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeBleManager;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.api.IThingMessage;
import com.calverex.smart.home.sdk.api.IThingPush;
import com.calverex.smart.home.sdk.api.IThingSmartRequest;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.StandInThingDevice;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IThingActivatorCreator;
import com.calverex.smart.sdk.api.IThingActivatorInstance;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshInstance;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.sdk.bean.push.AlarmRemindBean;
import com.calverex.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public final class ThingHomeSdk {
    private static boolean debugMode;
    private static INeedLoginListener needLoginListener;

    private ThingHomeSdk() {
    }

    public static void init(Application application) {
        ThingSmartSdk.init(application);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onDestroy() {
        MESSAGE.cancelAll();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new StandInThingDevice(devId);
    }

    public static IThingUser getUserInstance() {
        return StandInUser.INSTANCE;
    }

    /** The listener that is asked to log the user in again when the session ends. */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static IThingHomeDeviceShare getDeviceShareInstance() {
        return StandInDeviceShare.INSTANCE;
    }

    public static IThingOTAService newOTAServiceInstance(String devId) {
        return new StandInOta.Service(devId);
    }

    public static IThingOta newOTAInstance(String devId) {
        return new StandInOta.Ota(StandInSdkCall.post("devId", devId));
    }

    public static IThingOta newOTAInstance(String meshId, String devId, String nodeId) {
        return new StandInOta.Ota(StandInSdkCall.post("meshId", meshId, "devId", devId, "nodeId", nodeId));
    }

    public static IThingBlueMeshInstance getMeshInstance() {
        return StandInOta.MESH;
    }

    public static IThingWifiBackup getWifiBackupManager(String devId) {
        return new StandInOta.WifiBackup(devId);
    }

    public static IThingWifiSwitch getWifiSwitchManager(String devId) {
        return new StandInOta.WifiSwitch(devId);
    }

    public static IThingActivatorInstance getActivatorInstance() {
        return StandInActivators.INSTANCE;
    }

    public static IThingActivatorCreator getActivator() {
        return StandInActivators.CREATOR;
    }

    public static IThingBleOperator getBleOperator() {
        return StandInBle.OPERATOR;
    }

    public static IThingHomeBleManager getBleManager() {
        return StandInBle.MANAGER;
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return StandInHomes.MANAGER;
    }

    /** The handle on one home; the same one for the same id, so its listeners stay with it. */
    public static IThingGroup newGroupInstance(long groupId) {
        return new StandInGroups(groupId);
    }

    public static IThingHome newHomeInstance(long homeId) {
        return StandInHomes.handle(homeId);
    }

    public static IThingRoom newRoomInstance(long roomId) {
        return new StandInHomes.Room(roomId);
    }

    public static IThingHomeMember getMemberInstance() {
        return StandInHomes.MEMBERS;
    }

    public static IThingPush getPushInstance() {
        return PUSH;
    }

    public static IThingMessage getMessageInstance() {
        return MESSAGE;
    }

    public static IThingHomeDataManager getDataInstance() {
        return DATA;
    }

    public static IThingSmartRequest getRequestInstance() {
        return REQUEST;
    }

    private static final IThingPush PUSH = new IThingPush() {
        @Override
        public void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.push.status.get", post("type", type.getValue()), Boolean.class, callback);
        }

        @Override
        public void setPushStatusByType(PushType type, boolean isOpen, IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.push.status.set", post("type", type.getValue(), "isOpen", isOpen),
                    Boolean.class, callback);
        }

        @Override
        public void setPushStatus(boolean isOpen, IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.push.status.set", post("isOpen", isOpen), Boolean.class, callback);
        }

        @Override
        public void getNonRepeatRemindByType(PushType type, IThingDataCallback<AlarmRemindBean> callback) {
            StandInSdkCall.object("sdk.push.remind.get", post("type", type.getValue()), AlarmRemindBean.class,
                    callback);
        }

        @Override
        public void registerDevice(String token, String pushProvider, IResultCallback callback) {
            StandInSdkCall.result("sdk.push.device.register", post("token", token, "pushProvider", pushProvider),
                    callback);
        }

        @Override
        public void onDestroy() {
        }
    };

    private static final IThingMessage MESSAGE = new IThingMessage() {
        @Override
        public void getMessageList(IThingDataCallback<List<MessageBean>> callback) {
            StandInSdkCall.list("sdk.message.all", post(), MessageBean.class, callback == null ? null
                    : new IThingDataCallback<ArrayList<MessageBean>>() {
                        @Override
                        public void onSuccess(ArrayList<MessageBean> result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            callback.onError(errorCode, errorMessage);
                        }
                    });
        }

        @Override
        public void getMessageList(int offset, int limit, IThingDataCallback<MessageListBean> callback) {
            StandInSdkCall.object("sdk.message.list", post("offset", offset, "limit", limit),
                    MessageListBean.class, callback);
        }

        @Override
        public void getMessageListByMsgType(int offset, int limit, MessageType type,
                                            IThingDataCallback<MessageListBean> callback) {
            StandInSdkCall.object("sdk.message.list", post("offset", offset, "limit", limit, "msgType",
                    type == null ? null : type.name()), MessageListBean.class, callback);
        }

        @Override
        public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId,
                                             boolean isEncryptImage, IThingDataCallback<MessageListBean> callback) {
            StandInSdkCall.object("sdk.message.list", post("offset", offset, "limit", limit, "msgType",
                    type == null ? null : type.name(), "msgSrcId", msgSrcId), MessageListBean.class, callback);
        }

        @Override
        public void requestMessageNew(IThingDataCallback<MessageHasNew> callback) {
            StandInSdkCall.object("sdk.message.new", post(), MessageHasNew.class, callback);
        }

        @Override
        public void deleteMessages(List<String> ids, IBooleanCallback callback) {
            StandInSdkCall.bool("sdk.message.delete", post("ids", ids), callback);
        }

        @Override
        public void deleteMessageWithType(int msgType, List<String> ids, List<String> msgSrcIds,
                                          IBooleanCallback callback) {
            StandInSdkCall.bool("sdk.message.delete", post("msgType", msgType, "ids", ids, "msgSrcIds", msgSrcIds),
                    new IBooleanCallback() {
                        @Override
                        public void onSuccess() {
                            // the cloud said yes: the deleted messages leave the message lists it holds
                            for (String api : new String[]{"sdk.message.list", "thing.m.msg.list"}) {
                                Object list = StandInCloud.data(api, null);
                                if (ids != null && list instanceof Map && ((Map<?, ?>) list).get("datas") instanceof List) {
                                    ((List<?>) ((Map<?, ?>) list).get("datas"))
                                            .removeIf(m -> m instanceof Map && ids.contains(((Map<?, ?>) m).get("id")));
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (callback != null) {
                                callback.onError(code, error);
                            }
                        }
                    });
        }

        @Override
        public void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.message.dnd.setting.set", post("open", open), Boolean.class, callback);
        }

        @Override
        public void getDeviceDNDSetting(IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.message.dnd.setting.get", post(), Boolean.class, callback);
        }

        @Override
        public void getAllDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
            StandInSdkCall.list("sdk.message.dnd.list", post(), DeviceAlarmNotDisturbVO.class, callback);
        }

        @Override
        public void addOnceDNDWithStartTime(String startTime, String endTime, String devIds, String loops,
                                            IThingDataCallback<Long> callback) {
            StandInSdkCall.object("sdk.message.dnd.add", post("startTime", startTime, "endTime", endTime,
                    "devIds", devIds, "loops", loops), Long.class, callback);
        }

        @Override
        public void addOnceDNDWithStartTime(String startTime, String endTime, String devIds,
                                            IThingDataCallback<Long> callback) {
            StandInSdkCall.object("sdk.message.dnd.add", post("startTime", startTime, "endTime", endTime,
                    "devIds", devIds), Long.class, callback);
        }

        @Override
        public void modifyDNDWithTimerId(long timerId, String startTime, String endTime, String devIds, String loops,
                                         IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.message.dnd.update", post("timerId", timerId, "startTime", startTime,
                    "endTime", endTime, "devIds", devIds, "loops", loops), Boolean.class, callback);
        }

        @Override
        public void removeDNDWithTimerId(long timerId, IThingDataCallback<Boolean> callback) {
            StandInSdkCall.object("sdk.message.dnd.remove", post("timerId", timerId), Boolean.class, callback);
        }

        @Override
        public void getDNDDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
            StandInSdkCall.list("sdk.message.dnd.device.list", post(), NodisturbDevicesBean.class, callback);
        }

        @Override
        public void cancelAll() {
        }
    };

    private static final IThingHomeDataManager DATA = new IThingHomeDataManager() {
        @Override
        public List<DeviceBean> getHomeDeviceList(long homeId) {
            List<DeviceBean> list = new ArrayList<>();
            for (DeviceBean bean : StandInDevices.devices()) {
                if (bean.getHomeId() == 0 || bean.getHomeId() == homeId) {
                    list.add(bean);
                }
            }
            return list;
        }

        @Override
        public DeviceBean getDeviceBean(String devId) {
            return StandInDevices.device(devId);
        }

        @Override
        public RoomBean getDeviceRoomBean(String devId) {
            return StandInHomes.roomOfDevice(devId);
        }
    };

    private static final IThingSmartRequest REQUEST = new IThingSmartRequest() {
        @Override
        public <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData,
                                           Class<T> clazz, IThingDataCallback<T> callback) {
            StandInSdkCall.object(apiName, version, postData, true, clazz, callback);
        }

        @Override
        public <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData,
                                                         Class<T> clazz, IThingDataCallback<T> callback) {
            StandInSdkCall.object(apiName, version, postData, false, clazz, callback);
        }
    };
}
