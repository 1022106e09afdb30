/*
 * Defines how a playback snapshot is loaded into, or released from, a `DecryptImageView`.
 * `LoadImageInfo` bundles one request: the time range, encrypt flag and key, cache folder, flip
 * mode, postprocessor, and placeholder and failure drawables.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.imageloader;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.request.Postprocessor;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;

public interface ImageLoader {
    /**
     * When `isScrolling` is true, the implementation in this document shows only a cached file or
     * the placeholders and starts no download.
     */
    void loadImage(LoadImageInfo info, DecryptImageView target, boolean isScrolling);
    void cancelLoad(DecryptImageView target);

    /**
     * All fields are public and mutable, and the constructor stores the `key` array and drawables
     * by reference.
     */
    class LoadImageInfo {
        public int nStartTime;
        public int nStopTime;
        public int encrypt;
        public byte[] key;
        public String folder;
        public CameraFlipMode flipType;
        public Postprocessor postprocessor;
        public Drawable placeholder;
        public Drawable failBack;

        public LoadImageInfo(int nStartTime, int nStopTime, int encrypt, byte[] key, String folder, CameraFlipMode flipType, Postprocessor postprocessor, Drawable placeholder, Drawable failBack) {
            this.nStartTime = nStartTime;
            this.nStopTime = nStopTime;
            this.encrypt = encrypt;
            this.key = key;
            this.folder = folder;
            this.flipType = flipType;
            this.postprocessor = postprocessor;
            this.placeholder = placeholder;
            this.failBack = failBack;

        }
    }
}
