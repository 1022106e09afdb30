/*
 * Binds the storage panel's view to its model through the base presenter's type parameters, and
 * exposes the IStorageModel so the tabs can report into it.
 */
package com.calverex.smart.ipc.panel.api.storage;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;

/**
 * The presenter of the combined storage panel.
 */
public interface IStoragePresenter extends IBasePresenter<IStorageModel, IStorageView> {
    IStorageModel getModel();
}
