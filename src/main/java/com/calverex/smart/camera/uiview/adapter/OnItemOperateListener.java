/*
 * Callbacks from SettingListAdapter; onProgressChanged fires only when a drag ends, with the bar's
 * final value.
 */
package com.calverex.smart.camera.uiview.adapter;

/**
 * Told when a row of a settings list is tapped, switched, checked or dragged; id is the row's id.
 */
public interface OnItemOperateListener {
    void onClick(String id);

    void onSwitched(String id, boolean isOpen);

    void onChecked(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);
}
