package com.calverex.smart.uispecs.component.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the top part of a {@link FamilyDialog}.
 */
public interface ITitleManager {
    View createView(FamilyDialog dialog, ViewGroup parent);
}
