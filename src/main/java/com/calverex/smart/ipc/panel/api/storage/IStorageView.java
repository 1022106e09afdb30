/*
 * The panel view itself only shows and hides loading.
 */
package com.calverex.smart.ipc.panel.api.storage;

/**
 * The combined storage panel (cloud and SD-card tabs).
 */
public interface IStorageView {
    void showLoading();

    void hideLoading();
}
