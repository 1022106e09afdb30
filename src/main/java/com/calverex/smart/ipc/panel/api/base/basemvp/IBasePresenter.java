package com.calverex.smart.ipc.panel.api.base.basemvp;

/**
 * A presenter of a camera screen: it works with a model M for a view V and lets go of both when the
 * screen closes.
 */
public interface IBasePresenter<M, V> {
    void onDestroy();

    /** The screen (view) the presenter reports to; called by the MVP base once it is made. */
    default void attachView(Object view) {
    }
}
