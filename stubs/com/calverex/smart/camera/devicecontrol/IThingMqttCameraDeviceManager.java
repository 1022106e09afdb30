// Stand-in for the vendor camera device control (no registry serves it): reads and sets a camera's
// data points (by code) over the device channel, which here is the device stand-in of the home SDK.
package com.calverex.smart.camera.devicecontrol;

public interface IThingMqttCameraDeviceManager {
    /** Told when the camera reports a data point, or when a publish failed. */
    interface OnDpUpdateListener {
        void onDpUpdate(String dpCode, Object value);

        void onPublishFailed(String dpCode, String code, String error);
    }

    void registorThingDeviceListener();

    void unRegistorThingDeviceListener();

    void setOnDpUpdateListener(OnDpUpdateListener listener);

    /** The value the camera last reported for the code, or null. */
    Object getDpValue(String dpCode);

    /** Sends one data point; the camera's report comes back to the listener and the event bus. */
    void publishDps(String dpCode, Object value);

    void onDestroy();
}
