/*
 * Binds the personal_notification_tip_view layout into a LinearLayout root and two required
 * TextView fields, goView and titleView. The inflate overloads build the tree and pass it to bind.
 * bind checks goView before titleView and throws with the name of the first one missing.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalNotificationTipViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goView;

  @NonNull
  public final TextView titleView;

  /**
   * Private so every instance comes from bind with both children already found.
   */
  private PersonalNotificationTipViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.goView = goView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalNotificationTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalNotificationTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_notification_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalNotificationTipViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.go_view;
      TextView goView = ViewBindings.findChildViewById(rootView, id);
      if (goView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new PersonalNotificationTipViewBinding((LinearLayout) rootView, goView, titleView);
    }
    // id still holds the failed lookup's value, so a missing title_view produces a message ending
    // in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
