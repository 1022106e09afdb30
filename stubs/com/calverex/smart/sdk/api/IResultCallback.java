// Stand-in for the vendor home/device SDK's plain result callback.
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
