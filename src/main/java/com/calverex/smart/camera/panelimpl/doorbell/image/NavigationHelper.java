/*
 * Subclasses decide how a device id and event map open the live view.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image;

import java.util.Map;

/**
 * Where an answered doorbell call goes: the live view of the doorbell.
 */
public abstract class NavigationHelper {
    public abstract void navigateToPreview(String devId, Map<String, Object> eventMap);
}
