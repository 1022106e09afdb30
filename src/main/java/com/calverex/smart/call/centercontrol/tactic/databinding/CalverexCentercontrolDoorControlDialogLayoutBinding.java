/*
 * Binds the door control dialog layout, a LinearLayout root with the tvLockTitle text and the
 * rvLockList RecyclerView. inflate builds the view tree from the layout resource and passes it to
 * bind. bind checks the two children in order, title first, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.calverex.smart.call.centercontrol.tactic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.call.centercontrol.tactic.R;

/**
 * Binding for layout calverex_centercontrol_door_control_dialog_layout.
 */
public final class CalverexCentercontrolDoorControlDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLockTitle;

  @NonNull
  public final RecyclerView rvLockList;

  private CalverexCentercontrolDoorControlDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLockTitle, @NonNull RecyclerView rvLockList) {
    this.rootView = rootView;
    this.tvLockTitle = tvLockTitle;
    this.rvLockList = rvLockList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalverexCentercontrolDoorControlDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalverexCentercontrolDoorControlDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true it must not be null,
    // because the root is then added to it.
    View root = inflater.inflate(R.layout.calverex_centercontrol_door_control_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalverexCentercontrolDoorControlDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_lock_title;
      TextView tvLockTitle = rootView.findViewById(id);
      if (tvLockTitle == null) {
        break missingId;
      }

      // Reached only when the title was found, so if this lookup fails, id names the list.
      id = R.id.rv_lock_list;
      RecyclerView rvLockList = rootView.findViewById(id);
      if (rvLockList == null) {
        break missingId;
      }

      return new CalverexCentercontrolDoorControlDialogLayoutBinding((LinearLayout) rootView, tvLockTitle, rvLockList);
    }
    // getResourceName turns the numeric id into its resource name, in the form package:id/name,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
