/*
 * Wraps camera playback-event image downloads so each request gets a random id and can be flagged
 * as canceled. `download` creates a `DownloadTask` and registers it under its id. It gives the
 * task a completion hook that removes that id, then passes the task's wrapping callback to the
 * camera. When the camera answers, the wrapper forwards to the caller's callback only if the task
 * was not canceled, and runs the completion hook either way. `cancel` sets the task's flag and
 * drops the map entry at once.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.imageloader;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageDownloader {
    /**
     * Maps each download id to its task while the download is pending. An entry leaves the map
     * when the camera calls back or when `cancel` is called, so the map may be touched from the
     * camera callback thread as well as the caller's.
     */
    private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public String download(IThingSmartCameraP2P<Object> cameraP2P,
                                   int startTime, int stopTime, int encrypt,
                                   String folder, String fileName,
                                   OperationDelegateCallBack originalCallback) {
        DownloadTask task = new DownloadTask(originalCallback);
        tasks.put(task.getDownloadId(), task);
        // The hook is set before the camera call, so even a callback that arrives during
        // `downloadPlaybackEventImage` finds `onComplete` set and removes the entry.
        task.setOnComplete(() -> tasks.remove(task.getDownloadId()));
        cameraP2P.downloadPlaybackEventImage(
                startTime, stopTime, encrypt,
                folder, fileName, task.getSafeCallback()
        );
        return task.getDownloadId();
    }

    /**
     * Ids that are unknown, already completed or already canceled are ignored.
     */
    public void cancel(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        if (task != null) {
            task.cancel();
            tasks.remove(downloadId);
        }
    }

    public boolean isCanceled(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        return task != null && task.isCanceled();
    }

    public class DownloadTask {
        /**
         * Atomic because `cancel` and the callback reading it may run on different threads.
         */
        private final AtomicBoolean canceled = new AtomicBoolean(false);
        private final String downloadId = UUID.randomUUID().toString();
        private final OperationDelegateCallBack originalCallback;
        private Runnable onComplete;

        public DownloadTask(OperationDelegateCallBack originalCallback) {
            this.originalCallback = originalCallback;
        }

        public void setOnComplete(Runnable onComplete) {
            this.onComplete = onComplete;
        }

        public String getDownloadId() {
            return downloadId;
        }

        /**
         * Builds a new wrapper on each call. Both paths check the canceled flag before forwarding,
         * and both run `onComplete` after, whether or not the caller was notified.
         */
        public OperationDelegateCallBack getSafeCallback() {
            return new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (!canceled.get()) {
                        originalCallback.onSuccess(sessionId, requestId, data);
                    }
                    // Null only if `setOnComplete` was never called on this task.
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errorCode) {
                    if (!canceled.get()) {
                        originalCallback.onFailure(sessionId, requestId, errorCode);
                    }
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            };
        }

        public void cancel() {
            canceled.set(true);
        }

        public boolean isCanceled() {
            return canceled.get();
        }
    }
}
