/*
 * Wraps the alarm message header layout and keeps direct references to its edit icon and title
 * views, so callers don't have to look them up again. Both inflate overloads load the layout and
 * pass its root to bind. bind finds each child by ID and either returns a binding or throws when a
 * child is absent. The root must be a RelativeLayout, because bind casts it.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class NmcAlarmMessageHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 编辑图标
   */
  @NonNull
  public final ImageView ivEdit;

  /**
   * This is the same object as rootView: bind assigns the cast root here instead of searching for
   * a child.
   */
  @NonNull
  public final RelativeLayout rlMessageHeader;

  /**
   * 信息显示标题
   */
  @NonNull
  public final TextView tvTitle;

  private NmcAlarmMessageHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEdit,
      @NonNull RelativeLayout rlMessageHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.rlMessageHeader = rlMessageHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NmcAlarmMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NmcAlarmMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, while
    // parent still supplies layout parameters; the addView below does the attaching, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.nmc_alarm_message_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NmcAlarmMessageHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // view that was not found. For example, if iv_edit is found but tv_title is not, the exception
    // names tv_title.
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      RelativeLayout rlMessageHeader = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NmcAlarmMessageHeaderBinding((RelativeLayout) rootView, ivEdit, rlMessageHeader,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
