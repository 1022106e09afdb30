/*
 * Defines how one camera function turns into settings-list rows and reacts to them. The list
 * screen asks for rows with a Context and sends each user action back with the row id, its kind
 * and a Handler that the function can post screen work to.
 */
package com.calverex.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.uiview.adapter.SettingItem;

import java.util.List;

/**
 * One camera function shown as rows of a settings list: it makes its rows and handles what the
 * user does with them (posting to the handler what the screen has to show).
 */
public interface ICameraFunc {
    /**
     * The kind of action on a row, with a tap kept apart from a toggle or a check.
     */
    enum OPERATE_TYPE {
        CLICK,
        SWITCH,
        CHECK
    }

    List<SettingItem> getDisplayableItemClassType(Context context);

    /**
     * isChecked is only meaningful together with the kind of action; the time-piece function acts
     * only on CLICK.
     */
    void onOperate(String id, OPERATE_TYPE type, boolean isChecked, Handler handler);
}
