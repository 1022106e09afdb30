/*
 * Holds typed references to thirteen views of the activity_push_permission_guide layout, rooted at
 * a LinearLayout, including a SwitchButton from the project's own component package. The inflate
 * overloads build the view tree and pass it to bind. bind looks up each view by id in a fixed
 * order and either constructs the holder or throws, naming the first absent id. The result ties
 * all fields to one tree, whose top view getRoot returns.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

/**
 * Fields are final and the constructor is reachable only from bind, so each field holds a found,
 * non-null view for the life of the binding.
 */
public final class ActivityPushPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnNoMore;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivArrowRepeat;

  @NonNull
  public final ImageView ivArrowSetting;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final RelativeLayout rlNoRepeat;

  @NonNull
  public final SwitchButton swNotification;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvNoRepeatLabel;

  @NonNull
  public final TextView tvNoRepeatMinute;

  /**
   * Plain field assignment with no checks; argument order must match bind's call, because several
   * parameters share a type and a swap would still compile.
   */
  private ActivityPushPermissionGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext, @NonNull TextView btnNoMore, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivArrowRepeat, @NonNull ImageView ivArrowSetting,
      @NonNull ImageView ivIllustration, @NonNull LinearLayout llNotification,
      @NonNull RelativeLayout rlNoRepeat, @NonNull SwitchButton swNotification,
      @NonNull TextView tbTitleView, @NonNull Toolbar toolbarTopView,
      @NonNull TextView tvNoRepeatLabel, @NonNull TextView tvNoRepeatMinute) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnNoMore = btnNoMore;
    this.flTitle = flTitle;
    this.ivArrowRepeat = ivArrowRepeat;
    this.ivArrowSetting = ivArrowSetting;
    this.ivIllustration = ivIllustration;
    this.llNotification = llNotification;
    this.rlNoRepeat = rlNoRepeat;
    this.swNotification = swNotification;
    this.tbTitleView = tbTitleView;
    this.toolbarTopView = toolbarTopView;
    this.tvNoRepeatLabel = tvNoRepeatLabel;
    this.tvNoRepeatMinute = tvNoRepeatMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here; when attachToParent is true the root is added afterwards
    // with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_push_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is the LinearLayout root of this layout; views are sought among its
   * descendants, and the cast in the return throws ClassCastException for another root type.
   */
  @NonNull
  public static ActivityPushPermissionGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Order matters for error reporting: the first missing id in this sequence is the one named,
    // even if later ids are missing too.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_no_more;
      TextView btnNoMore = ViewBindings.findChildViewById(rootView, id);
      if (btnNoMore == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_arrow_repeat;
      ImageView ivArrowRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRepeat == null) {
        break missingId;
      }

      id = R.id.iv_arrow_setting;
      ImageView ivArrowSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowSetting == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.ll_notification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.rl_no_repeat;
      RelativeLayout rlNoRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRepeat == null) {
        break missingId;
      }

      id = R.id.sw_notification;
      // The assignment to a SwitchButton variable casts the found view, so a different widget
      // carrying sw_notification fails here with ClassCastException rather than as a missing view.
      SwitchButton swNotification = ViewBindings.findChildViewById(rootView, id);
      if (swNotification == null) {
        break missingId;
      }

      id = R.id.tb_title_view;
      TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_no_repeat_label;
      TextView tvNoRepeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRepeatLabel == null) {
        break missingId;
      }

      id = R.id.tv_no_repeat_minute;
      TextView tvNoRepeatMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRepeatMinute == null) {
        break missingId;
      }

      // Only reached after all thirteen lookups found a view, so every argument is non-null.
      return new ActivityPushPermissionGuideBinding((LinearLayout) rootView, btnNext, btnNoMore,
          flTitle, ivArrowRepeat, ivArrowSetting, ivIllustration, llNotification, rlNoRepeat,
          swNotification, tbTitleView, toolbarTopView, tvNoRepeatLabel, tvNoRepeatMinute);
    }
    // Example: if btn_next and btn_no_more exist but fl_title does not, id equals R.id.fl_title
    // here, and getResourceName yields its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates out of bind and both inflate overloads, so a layout missing any listed id gives
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
