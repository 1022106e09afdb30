/*
 * View binding for the door-control button layout: a LinearLayout root holding an ImageView and a
 * TextView that are looked up by id. Both inflate overloads go through bind, which either returns
 * a binding with every view present or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.calverex.smart.call.centercontrol.tactic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.call.centercontrol.tactic.R;

public final class CalverexCentercontrolCallDoorControlButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private CalverexCentercontrolCallDoorControlButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalverexCentercontrolCallDoorControlButtonLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalverexCentercontrolCallDoorControlButtonLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.calverex_centercontrol_call_door_control_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalverexCentercontrolCallDoorControlButtonLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // id is set before each lookup, so a break leaves it at the missing view. iv_icon is checked
    // before tv_name, so when both are absent the error names iv_icon.
    missingId: {
      id = R.id.iv_icon;
      // findViewById casts to the declared type, so a view that has this id but a different class
      // throws ClassCastException, not the missing-view error.
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other class fails here.
      return new CalverexCentercontrolCallDoorControlButtonLayoutBinding((LinearLayout) rootView,
          ivIcon, tvName);
    }
    // getResourceName returns the full "package:type/entry" form of the id for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
