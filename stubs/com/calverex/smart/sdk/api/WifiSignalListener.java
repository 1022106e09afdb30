// Stand-in for the vendor device SDK's listener of a device's Wi-Fi signal.
package com.calverex.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String code, String error);
}
