/*
 * Binds the door control row layout, a LinearLayout root holding a door name label and the tvOpen
 * and tvClose texts. inflate always inflates detached and then hands the root to bind. bind
 * resolves the three children in order and throws at the first one missing, naming its id, so a
 * returned binding holds all three.
 */
package com.calverex.smart.call.centercontrol.tactic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.call.centercontrol.tactic.R;

/**
 * Binding for layout calverex_centercontrol_door_control_item_layout.
 */
public final class CalverexCentercontrolDoorControlItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDoorName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvClose;

  private CalverexCentercontrolDoorControlItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDoorName, @NonNull TextView tvOpen, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.tvDoorName = tvDoorName;
    this.tvOpen = tvOpen;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalverexCentercontrolDoorControlItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalverexCentercontrolDoorControlItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation still sizes the root against parent. The root joins parent only through
    // the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.calverex_centercontrol_door_control_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalverexCentercontrolDoorControlItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, and breaking out keeps that id for the
    // error below.
    missingId: {
      id = R.id.tv_door_name;
      TextView tvDoorName = rootView.findViewById(id);
      if (tvDoorName == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      // All three lookups passed. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new CalverexCentercontrolDoorControlItemLayoutBinding((LinearLayout) rootView, tvDoorName, tvOpen, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
