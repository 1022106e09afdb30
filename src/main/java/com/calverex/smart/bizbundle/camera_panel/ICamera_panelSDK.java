package com.calverex.smart.bizbundle.camera_panel;

/**
 * The key under which the camera panel bundle's module manager (Camera_panelSDK) is found.
 */
public interface ICamera_panelSDK {
}
