/*
 * Binds an inflated layout to six typed fields, one ImageView and five TextViews. inflate inflates
 * the layout and calls bind. bind looks up each required child in order. If all six are found, it
 * builds the binding around the root cast to ConstraintLayout; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class FragmentEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView troubleshootingStep1Solution;

  @NonNull
  public final TextView troubleshootingStep1Title;

  @NonNull
  public final TextView troubleshootingStep2Solution;

  @NonNull
  public final TextView troubleshootingStep2Title;

  /**
   * Private; bind is the only caller and has already ruled out null for every argument.
   */
  private FragmentEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorIcon,
      @NonNull TextView errorMessage, @NonNull TextView troubleshootingStep1Solution,
      @NonNull TextView troubleshootingStep1Title,
      @NonNull TextView troubleshootingStep2Solution,
      @NonNull TextView troubleshootingStep2Title) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.troubleshootingStep1Solution = troubleshootingStep1Solution;
    this.troubleshootingStep1Title = troubleshootingStep1Title;
    this.troubleshootingStep2Solution = troubleshootingStep2Solution;
    this.troubleshootingStep2Title = troubleshootingStep2Title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it. parent
   * still goes to the inflater, but only for layout params; attachment there is always false.
   */
  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because it is cast when the binding is built. The six
   * children are checked in the order below, so the first absent one in that order is the one
   * reported.
   */
  @NonNull
  public static FragmentEmptyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view that was not found. For
      // example, it is R.id.error_message when only that child is absent.
      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.troubleshooting_step_1_solution;
      TextView troubleshootingStep1Solution = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingStep1Solution == null) {
        break missingId;
      }

      id = R.id.troubleshooting_step_1_title;
      TextView troubleshootingStep1Title = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingStep1Title == null) {
        break missingId;
      }

      id = R.id.troubleshooting_step_2_solution;
      TextView troubleshootingStep2Solution = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingStep2Solution == null) {
        break missingId;
      }

      id = R.id.troubleshooting_step_2_title;
      TextView troubleshootingStep2Title = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingStep2Title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast throws ClassCastException if the
      // root is another kind of view.
      return new FragmentEmptyBinding((ConstraintLayout) rootView, errorIcon, errorMessage,
          troubleshootingStep1Solution, troubleshootingStep1Title, troubleshootingStep2Solution,
          troubleshootingStep2Title);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
