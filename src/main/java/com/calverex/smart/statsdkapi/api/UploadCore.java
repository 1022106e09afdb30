/*
 * Lifecycle of the uploader: init, flush on demand, release.
 */
package com.calverex.smart.statsdkapi.api;

/**
 * Uploads the stored events.
 */
public interface UploadCore {

    void init();

    /**
     * The flag tells whether the flush was asked for actively.
     */
    void flush(boolean actively);

    void release();
}
