/*
 * Builds a typed holder for the views of the activity_other_permission_guide layout, whose root
 * must be a LinearLayout. The inflate overloads create the view tree with a LayoutInflater and
 * hand it to bind. bind looks up sixteen child views by id in a fixed order. It either passes them
 * all to the private constructor or throws on the first one it cannot find. Once built, every
 * public field refers to a view inside that one tree, and getRoot returns the tree's top view so
 * it can be used as content or as a child.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

/**
 * Instances come only from bind, since the constructor is private, so each field has already
 * passed bind's null check.
 */
public final class ActivityOtherPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGoTest;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivArrowHuawei;

  @NonNull
  public final ImageView ivArrowOppo;

  @NonNull
  public final ImageView ivArrowVivo;

  @NonNull
  public final ImageView ivArrowXiaomi;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final LinearLayout llHuawei;

  @NonNull
  public final LinearLayout llOppo;

  @NonNull
  public final LinearLayout llVivo;

  @NonNull
  public final LinearLayout llXiaomi;

  @NonNull
  public final Toolbar toolbarTopView;

  /**
   * Does no checks of its own; the non-null guarantee on every field rests on bind having checked
   * each argument first, and the argument order must match bind's call because many parameters
   * share a type.
   */
  private ActivityOtherPermissionGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGoTest, @NonNull FrameLayout flTitle, @NonNull ImageView ivArrowHuawei,
      @NonNull ImageView ivArrowOppo, @NonNull ImageView ivArrowVivo,
      @NonNull ImageView ivArrowXiaomi, @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2,
      @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4, @NonNull ImageView ivIllustration,
      @NonNull LinearLayout llHuawei, @NonNull LinearLayout llOppo, @NonNull LinearLayout llVivo,
      @NonNull LinearLayout llXiaomi, @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.btnGoTest = btnGoTest;
    this.flTitle = flTitle;
    this.ivArrowHuawei = ivArrowHuawei;
    this.ivArrowOppo = ivArrowOppo;
    this.ivArrowVivo = ivArrowVivo;
    this.ivArrowXiaomi = ivArrowXiaomi;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIllustration = ivIllustration;
    this.llHuawei = llHuawei;
    this.llOppo = llOppo;
    this.llVivo = llVivo;
    this.llXiaomi = llXiaomi;
    this.toolbarTopView = toolbarTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast, the top of the tree that all the
    // fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityOtherPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout parameters from
    // a container until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the parent only supplies layout parameters for the
    // root, and any attaching is done just below with addView.
    View root = inflater.inflate(R.layout.activity_other_permission_guide, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be this layout's root LinearLayout: views are searched for among its
   * descendants, and the cast in the return throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivityOtherPermissionGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Ids are checked in the order below, so when several views are absent the error names the
    // earliest one in this sequence; reordering changes which id is reported.
    missingId: {
      id = R.id.btn_go_test;
      TextView btnGoTest = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTest == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_arrow_huawei;
      ImageView ivArrowHuawei = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowHuawei == null) {
        break missingId;
      }

      id = R.id.iv_arrow_oppo;
      ImageView ivArrowOppo = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowOppo == null) {
        break missingId;
      }

      id = R.id.iv_arrow_vivo;
      ImageView ivArrowVivo = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowVivo == null) {
        break missingId;
      }

      id = R.id.iv_arrow_xiaomi;
      ImageView ivArrowXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowXiaomi == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_icon4;
      ImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.ll_huawei;
      LinearLayout llHuawei = ViewBindings.findChildViewById(rootView, id);
      if (llHuawei == null) {
        break missingId;
      }

      id = R.id.ll_oppo;
      LinearLayout llOppo = ViewBindings.findChildViewById(rootView, id);
      if (llOppo == null) {
        break missingId;
      }

      id = R.id.ll_vivo;
      LinearLayout llVivo = ViewBindings.findChildViewById(rootView, id);
      if (llVivo == null) {
        break missingId;
      }

      id = R.id.ll_xiaomi;
      LinearLayout llXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (llXiaomi == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so every argument here is non-null.
      return new ActivityOtherPermissionGuideBinding((LinearLayout) rootView, btnGoTest, flTitle,
          ivArrowHuawei, ivArrowOppo, ivArrowVivo, ivArrowXiaomi, ivIcon1, ivIcon2, ivIcon3, ivIcon4,
          ivIllustration, llHuawei, llOppo, llVivo, llXiaomi, toolbarTopView);
    }
    // Example: if btn_go_test is found but fl_title is not, id still holds R.id.fl_title, and
    // getResourceName turns it into package:type/entry text for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes bind and both inflate overloads, so a layout lacking any of these ids
    // never yields a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
