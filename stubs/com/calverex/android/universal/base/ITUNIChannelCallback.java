// Stand-in for the TUNI container's channel callback (vendor-internal, served by no registry): the
// container passes one per request and receives the plug-in's answer through it.
package com.calverex.android.universal.base;

public interface ITUNIChannelCallback<T> {
    void onResult(T result);
}
