/*
 * The callback through which a listener receives each CameraNotifyModel.
 */
package com.calverex.smart.camera.utils.event;

import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Subscriber of camera results posted on the event bus.
 */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel cameraNotifyModel);
}
