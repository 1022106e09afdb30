/*
 * Loads playback snapshots into drawee views in one of three ways. It shows a cached file if one
 * exists, shows placeholders while the list scrolls, and otherwise starts a download through
 * `ImageDownloader`. `viewInfoMap` ties each view to its single pending download. Every new load
 * or `cancelLoad` for a view first removes that entry and cancels its download. A late callback is
 * then either held back by the downloader or rejected because the view's entry is gone or names
 * another file. A finished file is shown through `FlipUtils` with the request's key, flip mode and
 * postprocessor.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.imageloader;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.messagecenter.FlipUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoaderImpl implements ImageLoader {
    /**
     * Keyed by view, so a view has at most one pending download here.
     */
    private final ConcurrentHashMap<SimpleDraweeView, ViewDownloadInfo> viewInfoMap = new ConcurrentHashMap<>();
    private final ImageDownloader downloader = new ImageDownloader();
    private final IThingSmartCameraP2P<Object> mCameraP2P;

    public ImageLoaderImpl(IThingSmartCameraP2P<Object> cameraP2P) {
        mCameraP2P = cameraP2P;
    }

    @Override
    public void loadImage(LoadImageInfo loadImageInfo,DecryptImageView target, boolean isScrolling) {
        // Removing and canceling first means a rebound view never shows an older request's result,
        // even when this call ends on a cache hit or a scrolling placeholder.
        ViewDownloadInfo info = viewInfoMap.remove(target);
        if (info != null && info.downloadId != null) {
            downloader.cancel(info.downloadId);
        }

        // The name depends only on the time range, so the same range reuses the cached file: start
        // 100 and stop 160 give `folder/playbackV2_100_160.jpg`.
        String fileName = "playbackV2_" + loadImageInfo.nStartTime + "_" + loadImageInfo.nStopTime + ".jpg";
        File file = new File(loadImageInfo.folder + "/" + fileName);
        if (file.exists()) {
            displayImage("file://" + file.getAbsolutePath(), loadImageInfo, target);
            return;
        }

        // Clearing the controller drops any image still bound to the recycled view. The existing
        // hierarchy is reused if present, else one is built, so placeholder and failure drawables
        // are always set. No map entry is added here.
        if (isScrolling) {
            target.setController(null);
            GenericDraweeHierarchy hierarchy = target.getHierarchy();
            if (hierarchy != null) {
                hierarchy.setPlaceholderImage(loadImageInfo.placeholder);
                hierarchy.setFailureImage(loadImageInfo.failBack);
            }else{
                target.setHierarchy(new GenericDraweeHierarchyBuilder(target.getResources())
                        .setPlaceholderImage(loadImageInfo.placeholder)
                        .setFailureImage(loadImageInfo.failBack)
                        .build());
            }
            return;
        }

        // The entry is stored before the download starts so the callback can look it up.
        info = new ViewDownloadInfo();
        info.fileName = fileName;
        info.loadImageInfo = loadImageInfo;
        viewInfoMap.put(target, info);

        info.downloadId = downloader.download(
          mCameraP2P,
          loadImageInfo.nStartTime,
          loadImageInfo.nStopTime,
          loadImageInfo.encrypt,
          loadImageInfo.folder,
          fileName,
          new OperationDelegateCallBack() {
              @Override
              public void onSuccess(int sessionId, int requestId, String data) {
                  // The result is used only if the view still has an entry for this same file. A
                  // view rebound to another time range has a different `fileName`, so this result
                  // is dropped.
                  ViewDownloadInfo currentInfo = viewInfoMap.get(target);
                  if (currentInfo != null && fileName.equals(currentInfo.fileName)) {
                      String uri = "file://" + currentInfo.loadImageInfo.folder +
                              "/" + currentInfo.fileName;
                      displayImage(uri, currentInfo.loadImageInfo, target);
                      // Removed after display, so a later `cancelLoad` for this view finds nothing
                      // to cancel.
                      viewInfoMap.remove(target);
                  }
              }

              @Override
              public void onFailure(int sessionId, int requestId, int errCode) {
                  ViewDownloadInfo currentInfo = viewInfoMap.get(target);
                  if (currentInfo != null && fileName.equals(currentInfo.fileName)) {
                      // On failure the view shows the failure image and the pending entry is
                      // cleared.
                      target.setController(null);
                      GenericDraweeHierarchy hierarchy = target.getHierarchy();
                      if (hierarchy != null) {
                          hierarchy.setFailureImage(currentInfo.loadImageInfo.failBack);
                          // In the Fresco drawee hierarchy, `setFailure` switches the view to its
                          // failure image.
                          hierarchy.setFailure(null);
                      }
                      viewInfoMap.remove(target);
                  }
              }
          }
      );
    }

    @Override
    public void cancelLoad(DecryptImageView target) {
        // Works the same whether or not a download is pending; a view with no entry is left
        // untouched.
        ViewDownloadInfo info = viewInfoMap.remove(target);
        if (info != null && info.downloadId != null) {
            downloader.cancel(info.downloadId);
        }
    }


    /**
     * Key, flip mode, postprocessor and both drawables all come from the request that started this
     * load.
     */
    private void displayImage(String uri, LoadImageInfo loadImageInfo, DecryptImageView target) {
        FlipUtils.showImageWithFlip(target, uri, loadImageInfo.key, loadImageInfo.flipType, loadImageInfo.postprocessor, loadImageInfo.placeholder, loadImageInfo.failBack);
    }

    /**
     * Per-view record of the pending download; `fileName` is what callbacks compare against.
     */
    private static class ViewDownloadInfo {
        String downloadId;
        String fileName;
        LoadImageInfo loadImageInfo;
    }
}
