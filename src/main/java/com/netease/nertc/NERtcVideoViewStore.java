/*
 * A process-wide singleton registry of video views: one slot for the local view, one for the local
 * sub-stream view, and two maps keyed by user id for the remote ones. Every method locks on the
 * single instance, so views can be added and looked up from several threads. The store only holds
 * references; removing one drops the reference and does nothing to the view.
 */
package com.netease.nertc;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * The video views of the page: one local view and one local sub-stream (screen) view, and the
 * remote views and remote sub-stream views by user id.
 */
public class NERtcVideoViewStore {
    private static final NERtcVideoViewStore INSTANCE = new NERtcVideoViewStore();

    public static NERtcVideoViewStore shareInstance() {
        return INSTANCE;
    }

    private NERtcTextureView localView;
    private NERtcTextureView localSubStreamView;
    private final Map<String, NERtcTextureView> remoteViews = new HashMap<>();
    private final Map<String, NERtcTextureView> remoteSubStreamViews = new HashMap<>();

    /**
     * Replaces any local view held before.
     */
    public synchronized void addLocalView(NERtcTextureView view) {
        localView = view;
    }

    public synchronized NERtcTextureView findLocalView() {
        return localView;
    }

    public synchronized void removeLocalView() {
        localView = null;
    }

    public synchronized void addLocalSubStreamView(NERtcTextureView view) {
        localSubStreamView = view;
    }

    public synchronized NERtcTextureView findLocalSubStreamView() {
        return localSubStreamView;
    }

    public synchronized void removeLocalSubStreamView() {
        localSubStreamView = null;
    }

    public synchronized void addRemoteView(String userID, NERtcTextureView view) {
        // A second view for the same user id replaces the first; HashMap also accepts a null id as
        // a key.
        remoteViews.put(userID, view);
    }

    public synchronized NERtcTextureView findRemoteView(String userID) {
        // Returns null when no view is held for that user id.
        return remoteViews.get(userID);
    }

    public synchronized void removeRemoteView(String userID) {
        remoteViews.remove(userID);
    }

    public synchronized void addRemoteSubStreamView(String userID, NERtcTextureView view) {
        remoteSubStreamViews.put(userID, view);
    }

    public synchronized NERtcTextureView findRemoteSubStreamView(String userID) {
        return remoteSubStreamViews.get(userID);
    }

    public synchronized void removeRemoteSubStreamView(String userID) {
        remoteSubStreamViews.remove(userID);
    }
}
