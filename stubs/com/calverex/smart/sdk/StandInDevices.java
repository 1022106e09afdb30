// Stand-in for the vendor's devices and the device cloud behind the home/device SDK. Devices and
// groups come from the stand-in cloud's data (API "sdk.device.list": array of devices, API
// "sdk.group.list": array of groups). A device is online unless its data says otherwise; it accepts
// data-point commands, keeps the values and reports them back to its listeners. Tests can read the
// commands a device got with published(devId), have a device report data points (report) or go
// offline and online (setOnline).
package com.calverex.smart.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInDevices {
    public static final String DEVICE_LIST_API = "sdk.device.list";
    public static final String GROUP_LIST_API = "sdk.group.list";

    private static final Map<String, Map<String, Object>> DP_STATE = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> PUBLISHED = new HashMap<>();
    private static final Map<String, Boolean> ONLINE = new HashMap<>();
    private static final List<DeviceBean> PAIRED = new ArrayList<>();
    private static final Map<String, List<IDevListener>> DEV_LISTENERS = new HashMap<>();
    private static final Map<String, List<IDeviceListener>> DEVICE_LISTENERS = new HashMap<>();

    private StandInDevices() {
    }

    /** The devices of the cloud's data, each with the data points it was last sent. */
    public static synchronized List<DeviceBean> devices() {
        Object data = StandInCloud.data(DEVICE_LIST_API, null);
        List<DeviceBean> list = data == null ? new ArrayList<>()
                : new ArrayList<>(JSON.parseArray(JSON.toJSONString(data), DeviceBean.class));
        for (DeviceBean bean : PAIRED) {
            list.add(JSON.parseObject(JSON.toJSONString(bean), DeviceBean.class));
        }
        for (DeviceBean bean : list) {
            if (ONLINE.containsKey(bean.getDevId())) {
                bean.setIsOnline(ONLINE.get(bean.getDevId()));
            }
            Map<String, Object> state = DP_STATE.get(bean.getDevId());
            if (state != null) {
                Map<String, Object> dps = new LinkedHashMap<>();
                if (bean.getDps() != null) {
                    dps.putAll(bean.getDps());
                }
                dps.putAll(state);
                bean.setDps(dps);
            }
        }
        return list;
    }

    public static DeviceBean device(String devId) {
        for (DeviceBean bean : devices()) {
            if (bean.getDevId() != null && bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    /** The groups of the cloud's data. */
    public static List<GroupBean> groups() {
        Object data = StandInCloud.data(GROUP_LIST_API, null);
        return data == null ? new ArrayList<>()
                : new ArrayList<>(JSON.parseArray(JSON.toJSONString(data), GroupBean.class));
    }

    public static GroupBean group(long groupId) {
        for (GroupBean bean : groups()) {
            if (bean.getId() == groupId) {
                return bean;
            }
        }
        return null;
    }

    /** A newly paired device joins the devices (until clear()). */
    public static synchronized void paired(DeviceBean bean) {
        if (bean != null && bean.getDevId() != null) {
            PAIRED.removeIf(b -> bean.getDevId().equals(b.getDevId()));
            PAIRED.add(bean);
        }
    }

    /** Sends data points to a device: it keeps them, answers the callback and reports them back. */
    public static void publish(String devId, Map<String, Object> dps, IResultCallback callback) {
        DeviceBean bean = device(devId);
        if (bean == null) {
            if (callback != null) {
                callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
            }
            return;
        }
        if (!Boolean.TRUE.equals(bean.getIsOnline())) {
            if (callback != null) {
                callback.onError("DEVICE_OFFLINE", "device " + devId + " is offline");
            }
            return;
        }
        Map<String, Object> sent = new LinkedHashMap<>(dps);
        synchronized (StandInDevices.class) {
            PUBLISHED.computeIfAbsent(devId, k -> new ArrayList<>()).add(sent);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        report(devId, sent);
    }

    /** The device reports data points (after a command, or on its own): it keeps them and tells its listeners. */
    public static void report(String devId, Map<String, Object> dps) {
        Map<String, Object> values = new LinkedHashMap<>(dps);
        List<IDevListener> devListeners;
        List<IDeviceListener> deviceListeners;
        synchronized (StandInDevices.class) {
            DP_STATE.computeIfAbsent(devId, k -> new LinkedHashMap<>()).putAll(values);
            devListeners = new ArrayList<>(DEV_LISTENERS.getOrDefault(devId, Collections.emptyList()));
            deviceListeners = new ArrayList<>(DEVICE_LISTENERS.getOrDefault(devId, Collections.emptyList()));
        }
        String text = JSON.toJSONString(values);
        for (IDevListener listener : devListeners) {
            listener.onDpUpdate(devId, text);
        }
        for (IDeviceListener listener : deviceListeners) {
            listener.onDpUpdate(devId, new LinkedHashMap<>(values));
        }
    }

    /** The device goes online or offline: its listeners hear it. */
    public static void setOnline(String devId, boolean online) {
        List<IDevListener> devListeners;
        List<IDeviceListener> deviceListeners;
        synchronized (StandInDevices.class) {
            ONLINE.put(devId, online);
            devListeners = new ArrayList<>(DEV_LISTENERS.getOrDefault(devId, Collections.emptyList()));
            deviceListeners = new ArrayList<>(DEVICE_LISTENERS.getOrDefault(devId, Collections.emptyList()));
        }
        for (IDevListener listener : devListeners) {
            listener.onStatusChanged(devId, online);
        }
        for (IDeviceListener listener : deviceListeners) {
            listener.onStatusChanged(devId, online);
        }
    }

    /** Asks a device for one data point: it answers the callback and reports the value to its listeners. */
    public static void query(String devId, String dpId, IResultCallback callback) {
        DeviceBean bean = device(devId);
        if (bean == null) {
            if (callback != null) {
                callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
            }
            return;
        }
        if (!Boolean.TRUE.equals(bean.getIsOnline())) {
            if (callback != null) {
                callback.onError("DEVICE_OFFLINE", "device " + devId + " is offline");
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (bean.getDps() == null || !bean.getDps().containsKey(dpId)) {
            return;
        }
        Map<String, Object> dp = new LinkedHashMap<>();
        dp.put(dpId, bean.getDps().get(dpId));
        List<IDevListener> devListeners;
        List<IDeviceListener> deviceListeners;
        synchronized (StandInDevices.class) {
            devListeners = new ArrayList<>(DEV_LISTENERS.getOrDefault(devId, Collections.emptyList()));
            deviceListeners = new ArrayList<>(DEVICE_LISTENERS.getOrDefault(devId, Collections.emptyList()));
        }
        String text = JSON.toJSONString(dp);
        for (IDevListener listener : devListeners) {
            listener.onDpUpdate(devId, text);
        }
        for (IDeviceListener listener : deviceListeners) {
            listener.onDpUpdate(devId, new LinkedHashMap<>(dp));
        }
    }

    /** The data-point commands a device got, oldest first. */
    public static synchronized List<Map<String, Object>> published(String devId) {
        return new ArrayList<>(PUBLISHED.getOrDefault(devId, Collections.emptyList()));
    }

    static synchronized void addListener(String devId, IDevListener listener) {
        DEV_LISTENERS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    static synchronized void removeListener(String devId, IDevListener listener) {
        List<IDevListener> list = DEV_LISTENERS.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }

    static synchronized void addListener(String devId, IDeviceListener listener) {
        DEVICE_LISTENERS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    static synchronized void removeListener(String devId, IDeviceListener listener) {
        List<IDeviceListener> list = DEVICE_LISTENERS.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Forgets the data points, commands and listeners (the devices themselves are the cloud's data). */
    public static synchronized void clear() {
        DP_STATE.clear();
        ONLINE.clear();
        PAIRED.clear();
        PUBLISHED.clear();
        DEV_LISTENERS.clear();
        DEVICE_LISTENERS.clear();
        com.calverex.smart.home.sdk.StandInGroups.clear();
    }
}
