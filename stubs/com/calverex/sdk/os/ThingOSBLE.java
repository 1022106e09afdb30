/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.sdk.os;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.ble.IThingAudioManager;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.BleConnectStatusListenerWithUuid;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.audio.AudioTransparentResult;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListener;
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListenerWithUuid;
import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThingOSBLE {
    private static final AudioManager AUDIO = new AudioManager();
    private static final BleManager BLE = new BleManager();

    private ThingOSBLE() {
    }

    public static IThingAudioManager getThingAudioManager() {
        return AUDIO;
    }

    public static IThingBleManager manager() {
        return BLE;
    }

    /** The BLE plug-in that PluginManager hands out for IThingBlePlugin. */
    public static IThingBlePlugin plugin() {
        return new IThingBlePlugin() {
            @Override
            public IThingBleManager getThingBleManager() {
                return BLE;
            }

            @Override
            public IThingBleController getThingBleController() {
                return BLE;
            }
        };
    }

    /** Streams audio from a device (or earbud uuid) to its listeners, as the device would. */
    public static void deliverAudio(String devIdOrUuid, byte[] audio) {
        AUDIO.deliverAudio(devIdOrUuid, audio);
    }

    /** Bytes of transparent (TTS) audio a device has received. */
    public static int receivedTransparentBytes(String uuid) {
        Integer n = AUDIO.transparentBytes.get(uuid);
        return n == null ? 0 : n;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static final class AudioManager implements IThingAudioManager {
        private final Map<String, List<OnAudioStatusListener>> listeners = new ConcurrentHashMap<>();
        final Map<String, Integer> transparentBytes = new ConcurrentHashMap<>();

        @Override
        public void registerAudioListener(AudioCategory category, String devId, OnAudioStatusListener listener) {
            if (devId == null || listener == null) {
                return;
            }
            List<OnAudioStatusListener> list = listeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        @Override
        public void unregisterAudioListener(AudioCategory category, String devId) {
            if (devId != null) {
                listeners.remove(devId);
            }
        }

        @Override
        public void unregisterAudioListener(AudioCategory category, String devId, OnAudioStatusListener listener) {
            List<OnAudioStatusListener> list = devId == null ? null : listeners.get(devId);
            if (list != null) {
                list.remove(listener);
            }
        }

        @Override
        public void publishDps(String uuid, String dps, IResultCallback callback) {
            post(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
                // The device reports back the data points it was sent.
                for (Map.Entry<String, List<OnAudioStatusListener>> e : listeners.entrySet()) {
                    for (OnAudioStatusListener l : e.getValue()) {
                        if (l instanceof OnAudioStatusListenerWithUuid) {
                            ((OnAudioStatusListenerWithUuid) l).onDpsUpdate(e.getKey(), uuid, dps);
                        } else if (e.getKey().equals(uuid)) {
                            l.onDpsUpdate(uuid, dps);
                        }
                    }
                }
            });
        }

        @Override
        public boolean isConnected(String uuid) {
            return uuid != null && !uuid.isEmpty() && BLE.isConnected(uuid);
        }

        @Override
        public void publishAudioTransparentData(String uuid, boolean needAck, LEAudioRequest.RequestCmd cmd, byte[] data,
                                                int sequence, IThingResultCallback<AudioTransparentResult> callback) {
            int length = data == null ? 0 : data.length;
            transparentBytes.merge(uuid == null ? "" : uuid, length, Integer::sum);
            if (callback != null) {
                callback.onSuccess(new AudioTransparentResult(sequence, length));
            }
        }

        void deliverAudio(String devIdOrUuid, byte[] audio) {
            for (Map.Entry<String, List<OnAudioStatusListener>> e : listeners.entrySet()) {
                for (OnAudioStatusListener l : e.getValue()) {
                    if (l instanceof OnAudioStatusListenerWithUuid) {
                        ((OnAudioStatusListenerWithUuid) l).onReceiveAudioData(1, e.getKey(), devIdOrUuid, new ThingLEAudioDataArgs(audio));
                    } else if (e.getKey().equals(devIdOrUuid)) {
                        l.onReceiveAudioData(1, devIdOrUuid, new ThingLEAudioDataArgs(audio));
                    }
                }
            }
        }
    }

    static final class BleManager implements IThingBleManager, IThingBleController {
        private final Map<String, List<BleConnectStatusListenerWithUuid>> statusListeners = new ConcurrentHashMap<>();
        private final Set<String> disconnected = ConcurrentHashMap.newKeySet();

        boolean isConnected(String uuid) {
            return !disconnected.contains(uuid);
        }

        @Override
        public void connectBleDevice(List<BleConnectBuilder> builders) {
            if (builders == null) {
                return;
            }
            for (BleConnectBuilder b : builders) {
                String uuid = b.getUuid() != null ? b.getUuid() : b.getDevId();
                if (uuid == null) {
                    continue;
                }
                disconnected.remove(uuid);
                post(() -> notifyStatus(b.getDevId(), uuid, "CONNECTED"));
            }
        }

        private void notifyStatus(String devId, String uuid, String status) {
            for (String key : new String[]{devId, uuid}) {
                List<BleConnectStatusListenerWithUuid> list = key == null ? null : statusListeners.get(key);
                if (list != null) {
                    for (BleConnectStatusListenerWithUuid l : list) {
                        l.onConnectStatusChanged(devId, uuid, status);
                    }
                }
                if (uuid != null && uuid.equals(devId)) {
                    break;
                }
            }
        }

        @Override
        public void registerDeviceConnectStatus(String devId, BleConnectStatusListenerWithUuid listener) {
            if (devId != null && listener != null) {
                statusListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(listener);
            }
        }

        @Override
        public void unregisterDeviceConnectStatus(String devId, BleConnectStatusListenerWithUuid listener) {
            List<BleConnectStatusListenerWithUuid> list = devId == null ? null : statusListeners.get(devId);
            if (list != null) {
                list.remove(listener);
            }
        }

        @Override
        public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
            if (listener != null) {
                if (devId == null || data == null) {
                    listener.onFailure(-1, "no device or data");
                } else {
                    listener.onSuccess();
                }
            }
        }

        @Override
        public void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
            if (callback == null) {
                return;
            }
            if (devId == null) {
                callback.onError("-1", "no device");
                return;
            }
            BluetoothBondStateBean bean = new BluetoothBondStateBean();
            int h = devId.hashCode();
            bean.mac = String.format("02:00:%02X:%02X:%02X:%02X", (h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
            bean.bondState = 12;
            callback.onSuccess(bean);
        }

        @Override
        public void disconnectDevice(String uuid) {
            if (uuid == null) {
                return;
            }
            disconnected.add(uuid);
            post(() -> notifyStatus(uuid, uuid, "DISCONNECTED"));
        }
    }
}
