// Stand-in for the vendor device-info SDK's device details: the fields the stand-in cloud answers
// (API "sdk.device.detail.info"), kept as they are.
package com.calverex.smart.device.info.sdk.bean;

import java.util.LinkedHashMap;

public class DeviceDetailInfo extends LinkedHashMap<String, Object> {
}
