// Stand-in for the vendor home SDK's homes, rooms and members. The homes are the stand-in cloud's
// data of API "sdk.home.list" (array of HomeBean JSON, rooms included); a home's devices are those
// of StandInDevices with its homeId (or none). Every change is a request to the stand-in cloud
// (API names in stubs/README.md) and is answered from its data; the home change listeners hear of
// homes created, updated and dismissed.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.WeatherBean;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public final class StandInHomes {
    public static final String HOME_LIST_API = "sdk.home.list";

    private static final List<IThingHomeChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();

    private StandInHomes() {
    }

    /** The homes of the cloud's data, each with its devices. */
    public static List<HomeBean> homes() {
        Object data = StandInCloud.data(HOME_LIST_API, null);
        List<HomeBean> homes = data == null ? new ArrayList<>()
                : new ArrayList<>(JSON.parseArray(JSON.toJSONString(data), HomeBean.class));
        for (HomeBean home : homes) {
            home.setDeviceList(devicesOf(home.getHomeId()));
        }
        return homes;
    }

    private static final Map<Long, Home> HANDLES = new ConcurrentHashMap<>();

    static Home handle(long homeId) {
        return HANDLES.computeIfAbsent(homeId, Home::new);
    }

    public static HomeBean home(long homeId) {
        for (HomeBean home : homes()) {
            if (home.getHomeId() == homeId) {
                return home;
            }
        }
        return null;
    }

    /**
     * A device with no home (homeId 0) is counted in every home here, whereas the SDK lists in a
     * home only the devices that belong to it.
     */
    static List<DeviceBean> devicesOf(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean bean : StandInDevices.devices()) {
            if (bean.getHomeId() == 0 || bean.getHomeId() == homeId) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The room of any home whose devices hold the device, or null. */
    static RoomBean roomOfDevice(String devId) {
        for (HomeBean home : homes()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getDeviceList() == null) {
                    continue;
                }
                for (DeviceBean bean : room.getDeviceList()) {
                    if (bean != null && devId != null && devId.equals(bean.getDevId())) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    private static void homeAdded(long homeId) {
        for (IThingHomeChangeListener listener : CHANGE_LISTENERS) {
            listener.onHomeAdded(homeId);
        }
    }

    private static void homeRemoved(long homeId) {
        for (IThingHomeChangeListener listener : CHANGE_LISTENERS) {
            listener.onHomeRemoved(homeId);
        }
    }

    private static void homeChanged(long homeId) {
        for (IThingHomeChangeListener listener : CHANGE_LISTENERS) {
            listener.onHomeInfoChanged(homeId);
        }
    }

    /** Passes a success on after running an action first. */
    private static IResultCallback then(Runnable action, IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                action.run();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    static final IThingHomeManager MANAGER = new IThingHomeManager() {
        @Override
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               IThingHomeResultCallback callback) {
            StandInSdkCall.object("sdk.home.create", post("name", name, "lon", lon, "lat", lat, "geoName", geoName,
                    "rooms", rooms), HomeBean.class, home -> {
                        if (home != null) {
                            homeAdded(home.getHomeId());
                        }
                        callback.onSuccess(home);
                    }, callback::onError);
        }

        @Override
        public void queryHomeList(IThingGetHomeListCallback callback) {
            StandInCloud.Answer answer = StandInCloud.call(HOME_LIST_API, "1.0", post(), 0, true);
            if (answer.success) {
                callback.onSuccess(homes());
            } else {
                callback.onError(answer.errorCode, answer.errorMsg);
            }
        }

        @Override
        public void joinHomeByInviteCode(String code, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.join", post("code", code), callback);
        }

        @Override
        public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
            if (listener != null && !CHANGE_LISTENERS.contains(listener)) {
                CHANGE_LISTENERS.add(listener);
            }
        }

        @Override
        public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
            CHANGE_LISTENERS.remove(listener);
        }
    };

    /** One home of the cloud. */
    static final class Home implements IThingHome {
        private final long homeId;
        private final List<IThingHomeStatusListener> statusListeners = new CopyOnWriteArrayList<>();

        Home(long homeId) {
            this.homeId = homeId;
        }

        /** Tells the status listeners of this home that a device joined it. */
        void deviceAdded(String devId) {
            for (IThingHomeStatusListener listener : statusListeners) {
                listener.onDeviceAdded(devId);
            }
        }

        @Override
        public void getHomeDetail(IThingHomeResultCallback callback) {
            // The detail is the home of "sdk.home.list"; an error the cloud holds for "sdk.home.detail"
            // is answered instead.
            StandInCloud.Answer answer = StandInCloud.call("sdk.home.detail", "1.0", post("homeId", homeId), 0, true);
            HomeBean home = home(homeId);
            if (!answer.success && !StandInCloud.NO_ANSWER.equals(answer.errorCode)) {
                callback.onError(answer.errorCode, answer.errorMsg);
            } else if (home == null) {
                callback.onError("HOME_NOT_FOUND", "no home " + homeId);
            } else {
                callback.onSuccess(home);
            }
        }

        @Override
        public void getHomeLocalCache(IThingHomeResultCallback callback) {
            HomeBean home = home(homeId);
            if (home == null) {
                callback.onError("HOME_NOT_FOUND", "no home " + homeId);
            } else {
                callback.onSuccess(home);
            }
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               boolean rename, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.update", post("homeId", homeId, "name", name, "lon", lon, "lat", lat,
                    "geoName", geoName, "rooms", rooms, "rename", rename), then(() -> homeChanged(homeId), callback));
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.update", post("homeId", homeId, "name", name, "lon", lon, "lat", lat,
                    "geoName", geoName), then(() -> homeChanged(homeId), callback));
        }

        @Override
        public void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback) {
            StandInSdkCall.object("sdk.home.weather.sketch", post("homeId", homeId, "lon", lon, "lat", lat),
                    WeatherBean.class, callback::onSuccess, callback::onFailure);
        }

        @Override
        public void getHomeWeatherDetail(int limit, Map<String, Object> unit, IGetHomeWetherCallBack callback) {
            StandInSdkCall.list("sdk.home.weather.detail", post("homeId", homeId, "limit", limit, "unit", unit),
                    DashBoardBean.class, callback::onSuccess, callback::onFailure);
        }

        @Override
        public void dismissHome(IResultCallback callback) {
            StandInSdkCall.result("sdk.home.dismiss", post("homeId", homeId), then(() -> homeRemoved(homeId), callback));
        }

        @Override
        public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.device.sort", post("homeId", homeId, "list", list), callback);
        }

        @Override
        public void registerHomeStatusListener(IThingHomeStatusListener listener) {
            if (listener != null && !statusListeners.contains(listener)) {
                statusListeners.add(listener);
            }
        }

        @Override
        public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
            statusListeners.remove(listener);
        }

        /**
         * In this stub a room added, removed or sorted here never shows in homes() or the home
         * detail, and neither does a created or updated home, since they only read the cloud's
         * data for "sdk.home.list"; in the SDK the detail reflects such changes.
         */
        @Override
        public void addRoom(String name, IThingRoomResultCallback callback) {
            StandInSdkCall.object("sdk.home.room.add", post("homeId", homeId, "name", name), RoomBean.class,
                    callback::onSuccess, callback::onError);
        }

        @Override
        public void removeRoom(long roomId, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.room.remove", post("homeId", homeId, "roomId", roomId), callback);
        }

        @Override
        public void sortRoom(List<Long> idList, IResultCallback callback) {
            StandInSdkCall.result("sdk.home.room.sort", post("homeId", homeId, "idList", idList), callback);
        }

        @Override
        public void createGroup(String productId, String name, List<String> devIds,
                                com.calverex.smart.home.sdk.callback.IThingResultCallback<Long> callback) {
            StandInGroups.create(homeId, productId, name, devIds, callback);
        }
    }

    /** One room of the cloud. */
    static final class Room implements IThingRoom {
        private final long roomId;

        Room(long roomId) {
            this.roomId = roomId;
        }

        @Override
        public void updateRoom(String name, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.update", post("roomId", roomId, "name", name), callback);
        }

        @Override
        public void updateIcon(File file, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.icon.update", post("roomId", roomId, "file", file.getAbsolutePath()),
                    callback);
        }

        @Override
        public void addDevice(String devId, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.device.add", post("roomId", roomId, "devId", devId), callback);
        }

        @Override
        public void removeDevice(String devId, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.device.remove", post("roomId", roomId, "devId", devId), callback);
        }

        @Override
        public void addGroup(long groupId, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.group.add", post("roomId", roomId, "groupId", groupId), callback);
        }

        @Override
        public void removeGroup(long groupId, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.group.remove", post("roomId", roomId, "groupId", groupId), callback);
        }

        @Override
        public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
            StandInSdkCall.result("sdk.room.move", post("roomId", roomId, "list", list), callback);
        }
    }

    static final IThingHomeMember MEMBERS = new IThingHomeMember() {
        @Override
        public void addMember(MemberWrapperBean member, IThingDataCallback<MemberBean> callback) {
            StandInSdkCall.object("sdk.member.add", post("member", member), MemberBean.class, callback);
        }

        @Override
        public void removeMember(long memberId, IResultCallback callback) {
            StandInSdkCall.result("sdk.member.remove", post("memberId", memberId), callback);
        }

        @Override
        public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
            StandInSdkCall.list("sdk.member.list", post("homeId", homeId), MemberBean.class, callback::onSuccess,
                    callback::onError);
        }

        @Override
        public void updateMember(MemberWrapperBean member, IResultCallback callback) {
            StandInSdkCall.result("sdk.member.update", post("member", member), callback);
        }

        @Override
        public void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback) {
            StandInSdkCall.object("sdk.member.invitation.get", post("homeId", homeId), InviteMessageBean.class,
                    callback);
        }

        @Override
        public void cancelMemberInvitationCode(long invitationId, IResultCallback callback) {
            StandInSdkCall.result("sdk.member.invitation.cancel", post("invitationId", invitationId), callback);
        }

        @Override
        public void processInvitation(long homeId, boolean action, IResultCallback callback) {
            StandInSdkCall.result("sdk.member.invitation.process", post("homeId", homeId, "action", action), callback);
        }

        @Override
        public void updateInvitedMember(long invitationId, String memberName, int memberRole,
                                        IResultCallback callback) {
            StandInSdkCall.result("sdk.member.invitation.update", post("invitationId", invitationId, "memberName",
                    memberName, "memberRole", memberRole), callback);
        }

        @Override
        public void getInvitationList(long homeId, IThingDataCallback<List<InviteMessageBean>> callback) {
            StandInSdkCall.list("sdk.member.invitation.list", post("homeId", homeId), InviteMessageBean.class,
                    callback::onSuccess, callback::onError);
        }
    };
}
