package com.calverex.smart.uispecs.component.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the buttons of a {@link FamilyDialog}.
 */
public interface IFooterManager {
    View createView(FamilyDialog dialog, ViewGroup parent);
}
