/*
 * Creates the P2P camera handle and a device listener in the constructor; the listener refreshes
 * the Wi-Fi signal, title and offline error, and closes the panel when the device is removed.
 * onResume connects and then starts the preview. Both callbacks check mResumed, because a pause
 * may arrive while they are pending. onPause stops only a running preview, and onDestroy
 * disconnects and releases both handles. mPreviewing becomes true only after a successful preview
 * start.
 */
package com.calverex.smart.ipc.camera.tocopanel.presenter;

import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Live view of a TOCO camera: while the panel is in front it connects to the camera and plays its
 * live video (showing loading, then the video or an error), shows the Wi-Fi signal the camera
 * reports (data point "wifi_signal") and its mute state; it stops the video when the panel leaves
 * the front and lets the camera go when the panel closes.
 */
public class CameraPanelPresenter {
    private static final String TAG = "TOCOCameraPanelPresenter";
    public static final String DP_WIFI_SIGNAL = "wifi_signal";
    /** Clarity of the live video: standard definition. */
    private static final int CLARITY_SD = 2;

    private final Context mContext;
    private final ICameraPanelView mView;
    private final String mDevId;
    /**
     * Null when no IPC core is available; every video call then does nothing.
     */
    private IThingSmartCameraP2P<Object> mCameraP2P;
    private IThingDevice mDevice;
    /**
     * True only between a successful preview start and the next onPause; it stops onResume from
     * connecting again while the video is running.
     */
    private boolean mPreviewing;
    /**
     * Read by the async callbacks to tell whether the panel is still in front when they return.
     */
    private boolean mResumed;

    public CameraPanelPresenter(Context context, Intent intent, ICameraPanelView view) {
        mContext = context;
        mView = view;
        mDevId = intent.getStringExtra("extra_camera_uuid");
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        if (core != null) {
            mCameraP2P = core.createCameraP2P(mDevId);
        }
        mDevice = ThingOSDevice.newDeviceInstance(mDevId);
        // Registered in the constructor and removed only in onDestroy, so a presenter that is
        // never destroyed keeps receiving device updates.
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                updateWifiSignal();
            }

            @Override
            public void onRemoved(String devId) {
                mView.exit();
            }

            // Only going offline shows the error; coming back online clears nothing until the next
            // onResume.
            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (!online) {
                    mView.startErrorVideoLoading(R.string.ipc_errmsg_stream_connectfail);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                mView.updateTitle();
            }
        });
        // Shows the signal already stored for the device, without waiting for a data point update.
        updateWifiSignal();
    }

    public String getDeviceName() {
        DeviceBean bean = ThingOSDevice.getDeviceBean(mDevId);
        // A device that is not known or has no name gives an empty title, never null.
        return bean == null || bean.getName() == null ? "" : bean.getName();
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    private void updateWifiSignal() {
        DeviceBean bean = ThingOSDevice.getDeviceBean(mDevId);
        // Any stored value is shown through String.valueOf, so an Integer -50 becomes "-50"; a
        // missing device, dps map or entry shows "".
        Map<String, Object> dps = bean == null ? null : bean.getDps();
        Object signal = dps == null ? null : dps.get(DP_WIFI_SIGNAL);
        mView.updateWifiSignal(signal == null ? "" : String.valueOf(signal));
    }

    public void onResume() {
        mResumed = true;
        // Still records the resume first, so a connect or preview started earlier can go on when
        // its callback returns.
        if (mCameraP2P == null || mPreviewing) {
            return;
        }
        mView.startVideoLoading(R.string.ipc_panel_video_loading);
        mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // If the panel left the front during the connect, the preview is not started; the
                // next onResume connects again.
                if (mResumed) {
                    startPreview();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "connect failed " + errCode);
                mView.startErrorVideoLoading(R.string.ipc_errmsg_stream_connectfail);
            }
        });
    }

    private void startPreview() {
        mCameraP2P.startPreview(CLARITY_SD, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The preview started after the panel left the front, so it is stopped at once and
                // mPreviewing stays false.
                if (!mResumed) {
                    if (mCameraP2P != null) {
                        mCameraP2P.stopPreview(null);
                    }
                    return;
                }
                mPreviewing = true;
                // The mute state is read only once the stream is running, so the button shows what
                // the live session uses.
                mView.setBtMuteStatus(mCameraP2P.getMute());
                mView.stopVideoLoading();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "preview failed " + errCode);
                mView.startErrorVideoLoading(R.string.ipc_errmsg_stream_connectfail);
            }
        });
    }

    public void onPause() {
        mResumed = false;
        // mPreviewing is cleared before stopPreview, so an onResume that follows starts a new
        // connect and preview.
        if (mCameraP2P != null && mPreviewing) {
            mPreviewing = false;
            mCameraP2P.stopPreview(null);
        }
    }

    public void onRestart() {
        L.d(TAG, "onRestart");
    }

    public void onDestroy() {
        // Disconnects before destroying the P2P handle and then drops it, so later onResume or
        // onPause calls return early.
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(null);
            mCameraP2P.destroyP2P();
            mCameraP2P = null;
        }
        if (mDevice != null) {
            // The listener is removed before the device instance is destroyed, so no device
            // callback reaches a closed panel.
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
            mDevice = null;
        }
    }
}
