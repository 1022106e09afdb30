package com.calverex.smart.ipc.camera.panel.ui.binocular;

import com.calverex.smart.ipc.camera.panel.ui.playback.CameraPlayBackPanelActivity;

/**
 * SD-card playback of a binocular camera (two lenses, one SD card): the playback screen of the
 * camera named by "extra_camera_uuid"; the router has read its sub-devices (BinocularUtils) and
 * opens it with the light theme. Its title is the playback screen's.
 */
public class BinocularCamPlayBackPanelActivity extends CameraPlayBackPanelActivity {
}
