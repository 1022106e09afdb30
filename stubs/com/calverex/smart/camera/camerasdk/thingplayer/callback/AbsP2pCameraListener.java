// Stand-in for the vendor camera SDK (no registry serves it): listener of a P2P camera session.
// The stand-in camera (StandInCameraP2P) calls these; every method does nothing unless overridden.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public abstract class AbsP2pCameraListener {
    /** sessionStatus 0 means connected; a negative value is the reason the session went down. */
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    /** A media frame was delivered; progress and duration are in milliseconds. */
    public void onReceiveFrameYUVData(int sessionId, java.nio.ByteBuffer y, java.nio.ByteBuffer u, java.nio.ByteBuffer v,
                                      int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp,
                                      long nProgress, long nDuration, Object camera) {
    }
}
