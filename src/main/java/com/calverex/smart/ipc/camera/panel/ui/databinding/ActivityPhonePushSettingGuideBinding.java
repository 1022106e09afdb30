/*
 * Gives typed access to the nine named views in the activity_phone_push_setting_guide layout,
 * whose root must be a LinearLayout. Either inflate overload creates the tree and calls bind. bind
 * finds each view by id in a fixed order and throws when one is absent. Otherwise it builds the
 * holder through the private constructor. All fields point into the single tree returned by
 * getRoot.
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

public final class ActivityPhonePushSettingGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnLastStep;

  @NonNull
  public final ImageView ivCollectionEdit;

  @NonNull
  public final ImageView ivPhoneImage1;

  @NonNull
  public final ImageView ivPhoneImage2;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final FrameLayout titleFl;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvTitleCancel;

  private ActivityPhonePushSettingGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFinish, @NonNull TextView btnLastStep,
      @NonNull ImageView ivCollectionEdit, @NonNull ImageView ivPhoneImage1,
      @NonNull ImageView ivPhoneImage2, @NonNull TextView tbTitleView,
      @NonNull FrameLayout titleFl, @NonNull Toolbar toolbarTopView,
      @NonNull TextView tvTitleCancel) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnLastStep = btnLastStep;
    this.ivCollectionEdit = ivCollectionEdit;
    this.ivPhoneImage1 = ivPhoneImage1;
    this.ivPhoneImage2 = ivPhoneImage2;
    this.tbTitleView = tbTitleView;
    this.titleFl = titleFl;
    this.toolbarTopView = toolbarTopView;
    this.tvTitleCancel = tvTitleCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhonePushSettingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root has no container layout parameters until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhonePushSettingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout parameters, and attachToParent
    // decides the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_push_setting_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root; lookups cover its descendants, and the cast
   * in the return throws ClassCastException otherwise.
   */
  @NonNull
  public static ActivityPhonePushSettingGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookup order sets which id is reported: if btn_finish and tv_title_cancel are both
      // missing, only btn_finish is named.
      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_last_step;
      TextView btnLastStep = ViewBindings.findChildViewById(rootView, id);
      if (btnLastStep == null) {
        break missingId;
      }

      id = R.id.iv_collection_edit;
      ImageView ivCollectionEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectionEdit == null) {
        break missingId;
      }

      id = R.id.iv_phone_image1;
      ImageView ivPhoneImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneImage1 == null) {
        break missingId;
      }

      id = R.id.iv_phone_image2;
      ImageView ivPhoneImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneImage2 == null) {
        break missingId;
      }

      id = R.id.tb_title_view;
      TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleView == null) {
        break missingId;
      }

      id = R.id.title_fl;
      FrameLayout titleFl = ViewBindings.findChildViewById(rootView, id);
      if (titleFl == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_title_cancel;
      TextView tvTitleCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCancel == null) {
        break missingId;
      }

      // All nine views were found, so none of these arguments is null.
      return new ActivityPhonePushSettingGuideBinding((LinearLayout) rootView, btnFinish,
          btnLastStep, ivCollectionEdit, ivPhoneImage1, ivPhoneImage2, tbTitleView, titleFl,
          toolbarTopView, tvTitleCancel);
    }
    // id still holds the lookup that failed, for example R.id.iv_phone_image2 when the views
    // checked before it exist, and getResourceName renders it as package:type/entry text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown out of bind and either inflate overload, so no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
