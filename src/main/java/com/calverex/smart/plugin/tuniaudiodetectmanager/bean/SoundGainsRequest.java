/*
 * Sends a list of detection results and integer scene codes for one device.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class SoundGainsRequest {
    public List<SoundDetectResult> result;
    public List<Integer> scene;
    public String deviceId;
}
