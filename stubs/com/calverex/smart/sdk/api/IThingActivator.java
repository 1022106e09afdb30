// Stand-in for the vendor activator SDK's running pairing (IThingActivator).
package com.calverex.smart.sdk.api;

public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();
}
