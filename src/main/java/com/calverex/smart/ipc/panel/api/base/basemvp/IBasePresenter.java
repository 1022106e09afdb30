/*
 * Base contract of the panel presenters: each must implement onDestroy, while attachView does
 * nothing unless it is overridden.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

/**
 * A presenter of a camera screen: it works with a model M for a view V and lets go of both when the
 * screen closes.
 */
public interface IBasePresenter<M, V> {
    void onDestroy();

    /** Gives the presenter its screen; a presenter made without one takes it here. */
    default void attachView(Object view) {
    }
}
