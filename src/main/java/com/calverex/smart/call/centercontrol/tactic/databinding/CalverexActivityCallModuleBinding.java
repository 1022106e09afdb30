/*
 * View binding for the call module activity layout, whose root view is itself the FrameLayout
 * container. inflate inflates the layout and passes the root to bind, and bind exposes that one
 * view as both getRoot() and layoutContainer.
 */
package com.calverex.smart.call.centercontrol.tactic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.call.centercontrol.tactic.R;

public final class CalverexActivityCallModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  private CalverexActivityCallModuleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalverexActivityCallModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalverexActivityCallModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout params;
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.calverex_activity_call_module, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalverexActivityCallModuleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the container is the root itself. A root that is not a
    // FrameLayout fails here with ClassCastException.
    FrameLayout layoutContainer = (FrameLayout) rootView;

    return new CalverexActivityCallModuleBinding((FrameLayout) rootView, layoutContainer);
  }
}
