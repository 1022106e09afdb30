/*
 * Lets a presenter push a whole list of setting rows to a screen.
 */
package com.calverex.smart.camera.uiview.adapter;

import java.util.List;

/**
 * A screen that shows a settings list.
 */
public interface ISettingListView {
    void updateSettingList(List<SettingItem> items);
}
