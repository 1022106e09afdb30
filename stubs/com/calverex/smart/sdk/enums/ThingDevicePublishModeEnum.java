// Stand-in for the vendor device SDK's ways to send data points; the stand-in device takes them
// all the same way.
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeLocal,
    ThingDevicePublishModeInternet,
    ThingDevicePublishModeAuto
}
