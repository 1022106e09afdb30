// Stand-in for the vendor activator SDK's running pairing (IThingCameraDevActivator).
package com.calverex.smart.sdk.api;

public interface IThingCameraDevActivator {
    /** Makes the QR code that the camera scans; the listener gets its text. */
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
