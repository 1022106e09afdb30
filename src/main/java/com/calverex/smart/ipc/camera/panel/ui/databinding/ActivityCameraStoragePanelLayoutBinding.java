/*
 * Holds typed references to the views of activity_camera_storage_panel_layout, following the same
 * flow as the playback panel binding. inflate builds the tree, bind resolves each child by ID in a
 * fixed order, and the private constructor stores the results in final fields. A child that cannot
 * be found stops binding with a NullPointerException naming its resource, so a returned instance
 * has every looked-up field set. No included sub-layout appears here, so every field is a view
 * rather than a nested binding.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

/**
 * Only the static inflate and bind methods create instances, since the constructor is private.
 */
public final class ActivityCameraStoragePanelLayoutBinding implements ViewBinding {
  /**
   * The same object as rlCameraPanel; bind derives both from the one root argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout rlCameraPanel;

  @NonNull
  public final FrameLayout storageToolbarFlMore;

  @NonNull
  public final ImageView storageToolbarIvMoreRedPoint;

  @NonNull
  public final RadioGroup storageToolbarRadioGroup;

  @NonNull
  public final RadioButton storageToolbarRbCloudStorage;

  @NonNull
  public final RadioButton storageToolbarRbPlayback;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Declared as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View vStatusBar;

  /**
   * Stores references unchecked; its parameter order must match the argument list in bind, where
   * the two FrameLayouts, two RadioButtons or two TextViews could be swapped without a compile
   * error.
   */
  private ActivityCameraStoragePanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout rlCameraPanel,
      @NonNull FrameLayout storageToolbarFlMore, @NonNull ImageView storageToolbarIvMoreRedPoint,
      @NonNull RadioGroup storageToolbarRadioGroup,
      @NonNull RadioButton storageToolbarRbCloudStorage,
      @NonNull RadioButton storageToolbarRbPlayback, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarTopView, @NonNull TextView tvCancel, @NonNull View vStatusBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rlCameraPanel = rlCameraPanel;
    this.storageToolbarFlMore = storageToolbarFlMore;
    this.storageToolbarIvMoreRedPoint = storageToolbarIvMoreRedPoint;
    this.storageToolbarRadioGroup = storageToolbarRadioGroup;
    this.storageToolbarRbCloudStorage = storageToolbarRbCloudStorage;
    this.storageToolbarRbPlayback = storageToolbarRbPlayback;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraStoragePanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraStoragePanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; attaching follows by hand and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_storage_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraStoragePanelLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child in order; the first one missing is reported by its ID.
    int id;
    // id is assigned before every lookup so that a break leaves it naming the view that failed,
    // for the message built below the block.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for; a root of another class throws
      // ClassCastException here, not the missing-view error.
      RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

      id = R.id.storage_toolbar_fl_more;
      FrameLayout storageToolbarFlMore = ViewBindings.findChildViewById(rootView, id);
      if (storageToolbarFlMore == null) {
        break missingId;
      }

      id = R.id.storage_toolbar_iv_more_red_point;
      ImageView storageToolbarIvMoreRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (storageToolbarIvMoreRedPoint == null) {
        break missingId;
      }

      id = R.id.storage_toolbar_radio_group;
      RadioGroup storageToolbarRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (storageToolbarRadioGroup == null) {
        break missingId;
      }

      id = R.id.storage_toolbar_rb_cloud_storage;
      RadioButton storageToolbarRbCloudStorage = ViewBindings.findChildViewById(rootView, id);
      if (storageToolbarRbCloudStorage == null) {
        break missingId;
      }

      id = R.id.storage_toolbar_rb_playback;
      RadioButton storageToolbarRbPlayback = ViewBindings.findChildViewById(rootView, id);
      if (storageToolbarRbPlayback == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.v_status_bar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      // rootView is cast once more here and is the same object passed as rlCameraPanel.
      return new ActivityCameraStoragePanelLayoutBinding((RelativeLayout) rootView, fragmentContainer,
          rlCameraPanel, storageToolbarFlMore, storageToolbarIvMoreRedPoint,
          storageToolbarRadioGroup, storageToolbarRbCloudStorage, storageToolbarRbPlayback,
          toolbarTitle, toolbarTopView, tvCancel, vStatusBar);
    }
    // For example, if tv_cancel were absent, id holds R.id.tv_cancel, and the message ends with
    // its resource name in the form package:id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
