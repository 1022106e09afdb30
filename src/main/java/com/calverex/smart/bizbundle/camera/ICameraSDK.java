package com.calverex.smart.bizbundle.camera;

/**
 * The key under which the camera bundle's module manager (CameraSDK) is found.
 */
public interface ICameraSDK {
}
