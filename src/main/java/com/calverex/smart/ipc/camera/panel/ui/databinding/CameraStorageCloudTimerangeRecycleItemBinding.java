/*
 * Gives typed access to the views of the camera_storage_cloud_timerange_recycle_item layout: a
 * ConstraintLayout root with a LottieAnimationView, a DecryptImageView, a nested RecyclerView and
 * two text views. inflate creates the tree, and bind resolves the five children in a fixed order,
 * throwing with the first absent id. The wrapper only stores references, so animation, image
 * loading and the inner list's adapter are all left to the caller.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageCloudTimerangeRecycleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView ivTimeRangeSelected;

  @NonNull
  public final DecryptImageView ivTimeRangeSnapshot;

  /**
   * Only the reference is held; no adapter or layout manager is attached to this inner list here.
   */
  @NonNull
  public final RecyclerView rvCloudAiTagIconList;

  @NonNull
  public final TextView tvTimeRangeEventModel;

  @NonNull
  public final TextView tvTimeRangeStartTime;

  private CameraStorageCloudTimerangeRecycleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView ivTimeRangeSelected,
      @NonNull DecryptImageView ivTimeRangeSnapshot,
      @NonNull RecyclerView rvCloudAiTagIconList, @NonNull TextView tvTimeRangeEventModel,
      @NonNull TextView tvTimeRangeStartTime) {
    this.rootView = rootView;
    this.ivTimeRangeSelected = ivTimeRangeSelected;
    this.ivTimeRangeSnapshot = ivTimeRangeSnapshot;
    this.rvCloudAiTagIconList = rvCloudAiTagIconList;
    this.tvTimeRangeEventModel = tvTimeRangeEventModel;
    this.tvTimeRangeStartTime = tvTimeRangeStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageCloudTimerangeRecycleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not turn the root's layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageCloudTimerangeRecycleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent, which is
    // what bind needs. The optional addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_storage_cloud_timerange_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageCloudTimerangeRecycleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming that child. If iv_time_range_snapshot is
    // absent, the error names it even though iv_time_range_selected was found, and the later three
    // children are skipped.
    missingId: {
      id = R.id.iv_time_range_selected;
      LottieAnimationView ivTimeRangeSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRangeSelected == null) {
        break missingId;
      }

      id = R.id.iv_time_range_snapshot;
      DecryptImageView ivTimeRangeSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRangeSnapshot == null) {
        break missingId;
      }

      id = R.id.rv_cloud_ai_tag_icon_list;
      RecyclerView rvCloudAiTagIconList = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudAiTagIconList == null) {
        break missingId;
      }

      id = R.id.tv_time_range_event_model;
      TextView tvTimeRangeEventModel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRangeEventModel == null) {
        break missingId;
      }

      id = R.id.tv_time_range_start_time;
      TextView tvTimeRangeStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRangeStartTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five children are found.
      return new CameraStorageCloudTimerangeRecycleItemBinding((ConstraintLayout) rootView, ivTimeRangeSelected, ivTimeRangeSnapshot, rvCloudAiTagIconList, tvTimeRangeEventModel, tvTimeRangeStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
