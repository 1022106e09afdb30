/*
 * Creates one StorageModel together with the presenter and returns that same instance from
 * getModel for the device given at construction. onDestroy drops only the view; the model and its
 * flags stay.
 */
package com.calverex.smart.camera.panelimpl.storage;

import com.calverex.smart.ipc.panel.api.storage.IStorageModel;
import com.calverex.smart.ipc.panel.api.storage.IStoragePresenter;
import com.calverex.smart.ipc.panel.api.storage.IStorageView;

/**
 * The storage panel's presenter: it holds the panel's model for its device.
 */
public class StoragePresenter implements IStoragePresenter {
    private final String devId;
    private final StorageModel model = new StorageModel();
    private IStorageView view;

    public StoragePresenter(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public void attachView(Object view) {
        // Any other object is ignored, and the view held before stays.
        if (view instanceof IStorageView) {
            this.view = (IStorageView) view;
        }
    }

    @Override
    public IStorageModel getModel() {
        return model;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
