/*
 * Gives typed access to the views of the camera_storage_layout_ai_event layout: a ConstraintLayout
 * root with a FrameLayout, an ImageView, a LinearLayout, a RecyclerView and two text views.
 * inflate creates the tree, and bind resolves the six children in a fixed order, throwing with the
 * first absent id. The wrapper only stores references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageLayoutAiEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the FrameLayout reference is held; nothing is placed in it here.
   */
  @NonNull
  public final FrameLayout flAiDetectConfig;

  @NonNull
  public final ImageView ivAiEventClose;

  @NonNull
  public final LinearLayout rlAiEventTitle;

  /**
   * No adapter or layout manager is set on this list here; the caller supplies them.
   */
  @NonNull
  public final RecyclerView rvCloudAiTagList;

  @NonNull
  public final TextView tvAiEventSure;

  @NonNull
  public final TextView tvAiEventTitle;

  private CameraStorageLayoutAiEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAiDetectConfig, @NonNull ImageView ivAiEventClose,
      @NonNull LinearLayout rlAiEventTitle, @NonNull RecyclerView rvCloudAiTagList,
      @NonNull TextView tvAiEventSure, @NonNull TextView tvAiEventTitle) {
    this.rootView = rootView;
    this.flAiDetectConfig = flAiDetectConfig;
    this.ivAiEventClose = ivAiEventClose;
    this.rlAiEventTitle = rlAiEventTitle;
    this.rvCloudAiTagList = rvCloudAiTagList;
    this.tvAiEventSure = tvAiEventSure;
    this.tvAiEventTitle = tvAiEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageLayoutAiEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the root neither gets layout params from a container nor is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageLayoutAiEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root rather than the parent. addView
    // then attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_storage_layout_ai_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageLayoutAiEventBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left on that child, so the error names the first missing
    // one. If rv_cloud_ai_tag_list is absent, the two text views after it are never searched.
    missingId: {
      id = R.id.fl_ai_detect_config;
      FrameLayout flAiDetectConfig = ViewBindings.findChildViewById(rootView, id);
      if (flAiDetectConfig == null) {
        break missingId;
      }

      id = R.id.iv_ai_event_close;
      ImageView ivAiEventClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAiEventClose == null) {
        break missingId;
      }

      id = R.id.rl_ai_event_title;
      LinearLayout rlAiEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlAiEventTitle == null) {
        break missingId;
      }

      id = R.id.rv_cloud_ai_tag_list;
      RecyclerView rvCloudAiTagList = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudAiTagList == null) {
        break missingId;
      }

      id = R.id.tv_ai_event_sure;
      TextView tvAiEventSure = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEventSure == null) {
        break missingId;
      }

      id = R.id.tv_ai_event_title;
      TextView tvAiEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEventTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all six children exist, so a wrong root
      // type surfaces here as a ClassCastException.
      return new CameraStorageLayoutAiEventBinding((ConstraintLayout) rootView, flAiDetectConfig,
          ivAiEventClose, rlAiEventTitle, rvCloudAiTagList, tvAiEventSure, tvAiEventTitle);
    }
    // The full resource name gives a message such as one ending in id/tv_ai_event_sure when that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
