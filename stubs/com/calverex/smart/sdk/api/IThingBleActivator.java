// Stand-in for the vendor activator SDK's BLE pairing.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.BleActivatorBean;

public interface IThingBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);
}
