/*
 * Exposes to button listeners only the means to close the dialog, plus the int codes that tell
 * which button was pressed.
 */
package com.calverex.smart.widget.common.dialog.api;

/**
 * A common dialog, as its button listener sees it.
 */
public interface IThingCommonDialog {
    /** The positive (confirm) button. */
    int BUTTON_POSITIVE = 0;
    /** The negative (cancel) button. */
    int BUTTON_NEGATIVE = 1;

    void dismiss();

    interface OnClickListener {
        /** @param which {@link #BUTTON_POSITIVE} or {@link #BUTTON_NEGATIVE} */
        void onClick(IThingCommonDialog dialog, int which);
    }
}
