/*
 * Wraps the inflated playback layout and exposes its required child views as final fields, which
 * are set once and then only read. Each inflate overload inflates the layout resource and hands
 * the result to bind. bind looks up each required child id in a fixed order, wraps two included
 * layouts in their own bindings, and passes everything to the private constructor. If any lookup
 * returns null, bind stops at that id and throws a NullPointerException naming the resource, so an
 * instance exists only when every required view was found.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageNetworkTipLayout;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageVideoController;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.QuickPlayView2;

public final class FragmentCameraPlaybackBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind passes this same object for rlCameraPanel, so
   * both fields refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraStorageVideoController cameraCloudController;

  @NonNull
  public final CameraCloudVideoOpera cameraCloudOpera;

  /**
   * Holds a binding for an included layout rather than a plain view. It is built by calling its
   * bind on the child found under camera_full_screen_tool_bar.
   */
  @NonNull
  public final CameraStorageTopToolBarLayoutBinding cameraFullScreenToolBar;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final CameraStorageNetworkTipLayout cameraNetworkLayout;

  @NonNull
  public final PhotoLayout cameraPhotoLayout;

  @NonNull
  public final ScaleButtonView cameraPlaybackScaleButton;

  @NonNull
  public final ThingCameraView cameraPlaybackVideoView;

  @NonNull
  public final ChronometerLayout cameraRecordLy;

  @NonNull
  public final PlayBackTimebarView cameraTimeBar;

  @NonNull
  public final FrameLayout flAiTag;

  @NonNull
  public final FrameLayout flRecordListLoading;

  @NonNull
  public final FrameLayout flTimeBarContainer;

  @NonNull
  public final TextView ivAiTag;

  @NonNull
  public final ImageView ivAiTagIcon;

  @NonNull
  public final LinearLayout llPlaybackViewSpeedContainer;

  @NonNull
  public final RelativeLayout llTimePiece;

  /**
   * Like cameraFullScreenToolBar, this holds a binding built from the child with id
   * ll_time_scale_container, not the child view itself.
   */
  @NonNull
  public final CameraStorageTimeScaleBinding llTimeScaleContainer;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar pbRecordListLoading;

  @NonNull
  public final QuickPlayView2 portraitQuickView;

  @NonNull
  public final RelativeLayout rlCalendarContainer;

  /**
   * Not looked up by id. bind fills it with the root view cast to RelativeLayout, so it is the
   * same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlCameraPanel;

  @NonNull
  public final RelativeLayout rlVideoContainer;

  @NonNull
  public final RecyclerView rvCloudRecordList;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor stores the arguments without further checks.
   */
  private FragmentCameraPlaybackBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraStorageVideoController cameraCloudController,
      @NonNull CameraCloudVideoOpera cameraCloudOpera,
      @NonNull CameraStorageTopToolBarLayoutBinding cameraFullScreenToolBar,
      @NonNull LoadingImageView cameraLoadingImg,
      @NonNull CameraStorageNetworkTipLayout cameraNetworkLayout,
      @NonNull PhotoLayout cameraPhotoLayout, @NonNull ScaleButtonView cameraPlaybackScaleButton,
      @NonNull ThingCameraView cameraPlaybackVideoView, @NonNull ChronometerLayout cameraRecordLy,
      @NonNull PlayBackTimebarView cameraTimeBar, @NonNull FrameLayout flAiTag,
      @NonNull FrameLayout flRecordListLoading, @NonNull FrameLayout flTimeBarContainer,
      @NonNull TextView ivAiTag, @NonNull ImageView ivAiTagIcon,
      @NonNull LinearLayout llPlaybackViewSpeedContainer, @NonNull RelativeLayout llTimePiece,
      @NonNull CameraStorageTimeScaleBinding llTimeScaleContainer, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar pbRecordListLoading, @NonNull QuickPlayView2 portraitQuickView,
      @NonNull RelativeLayout rlCalendarContainer, @NonNull RelativeLayout rlCameraPanel,
      @NonNull RelativeLayout rlVideoContainer, @NonNull RecyclerView rvCloudRecordList) {
    this.rootView = rootView;
    this.cameraCloudController = cameraCloudController;
    this.cameraCloudOpera = cameraCloudOpera;
    this.cameraFullScreenToolBar = cameraFullScreenToolBar;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraNetworkLayout = cameraNetworkLayout;
    this.cameraPhotoLayout = cameraPhotoLayout;
    this.cameraPlaybackScaleButton = cameraPlaybackScaleButton;
    this.cameraPlaybackVideoView = cameraPlaybackVideoView;
    this.cameraRecordLy = cameraRecordLy;
    this.cameraTimeBar = cameraTimeBar;
    this.flAiTag = flAiTag;
    this.flRecordListLoading = flRecordListLoading;
    this.flTimeBarContainer = flTimeBarContainer;
    this.ivAiTag = ivAiTag;
    this.ivAiTagIcon = ivAiTagIcon;
    this.llPlaybackViewSpeedContainer = llPlaybackViewSpeedContainer;
    this.llTimePiece = llTimePiece;
    this.llTimeScaleContainer = llTimeScaleContainer;
    this.loadingView = loadingView;
    this.pbRecordListLoading = pbRecordListLoading;
    this.portraitQuickView = portraitQuickView;
    this.rlCalendarContainer = rlCalendarContainer;
    this.rlCameraPanel = rlCameraPanel;
    this.rlVideoContainer = rlVideoContainer;
    this.rvCloudRecordList = rvCloudRecordList;
  }

  /**
   * Returns the view that was passed to bind. A caller that used inflate with attachToParent false
   * must add this view to a hierarchy itself.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   * The caller must place getRoot() somewhere.
   */
  @NonNull
  public static FragmentCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done by hand below, so root is the layout's own top view in both
    // cases.
    View root = inflater.inflate(R.layout.fragment_camera_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws. By that point root has already been added to
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * The view must be a RelativeLayout, since it is cast for both the root and rlCameraPanel
   * fields; another root type throws ClassCastException. Children are checked in the order shown,
   * so when several are missing, the exception names the first one in this sequence.
   */
  @NonNull
  public static FragmentCameraPlaybackBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so on a break the variable already holds the id
      // that failed. For example, if only camera_cloud_opera is absent, id equals
      // R.id.camera_cloud_opera when control reaches the throw.
      id = R.id.camera_cloud_controller;
      CameraStorageVideoController cameraCloudController = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudController == null) {
        break missingId;
      }

      id = R.id.camera_cloud_opera;
      CameraCloudVideoOpera cameraCloudOpera = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudOpera == null) {
        break missingId;
      }

      id = R.id.camera_full_screen_tool_bar;
      View cameraFullScreenToolBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenToolBar == null) {
        break missingId;
      }
      // The nested binding is created only after the include's view was found, so its bind never
      // receives null.
      CameraStorageTopToolBarLayoutBinding binding_cameraFullScreenToolBar = CameraStorageTopToolBarLayoutBinding.bind(cameraFullScreenToolBar);

      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_network_layout;
      CameraStorageNetworkTipLayout cameraNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraNetworkLayout == null) {
        break missingId;
      }

      id = R.id.camera_photo_layout;
      PhotoLayout cameraPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPhotoLayout == null) {
        break missingId;
      }

      id = R.id.camera_playback_scale_button;
      ScaleButtonView cameraPlaybackScaleButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackScaleButton == null) {
        break missingId;
      }

      id = R.id.camera_playback_video_view;
      ThingCameraView cameraPlaybackVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackVideoView == null) {
        break missingId;
      }

      id = R.id.camera_record_ly;
      ChronometerLayout cameraRecordLy = ViewBindings.findChildViewById(rootView, id);
      if (cameraRecordLy == null) {
        break missingId;
      }

      id = R.id.camera_time_bar;
      PlayBackTimebarView cameraTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTimeBar == null) {
        break missingId;
      }

      id = R.id.fl_ai_tag;
      FrameLayout flAiTag = ViewBindings.findChildViewById(rootView, id);
      if (flAiTag == null) {
        break missingId;
      }

      id = R.id.fl_record_list_loading;
      FrameLayout flRecordListLoading = ViewBindings.findChildViewById(rootView, id);
      if (flRecordListLoading == null) {
        break missingId;
      }

      id = R.id.fl_time_bar_container;
      FrameLayout flTimeBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTimeBarContainer == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag;
      TextView ivAiTag = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTag == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_icon;
      ImageView ivAiTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagIcon == null) {
        break missingId;
      }

      id = R.id.ll_playback_view_speed_container;
      LinearLayout llPlaybackViewSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackViewSpeedContainer == null) {
        break missingId;
      }

      id = R.id.ll_time_piece;
      RelativeLayout llTimePiece = ViewBindings.findChildViewById(rootView, id);
      if (llTimePiece == null) {
        break missingId;
      }

      id = R.id.ll_time_scale_container;
      View llTimeScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeScaleContainer == null) {
        break missingId;
      }
      // Same pattern as the tool bar: the included view becomes its own binding before the next
      // lookup.
      CameraStorageTimeScaleBinding binding_llTimeScaleContainer = CameraStorageTimeScaleBinding.bind(llTimeScaleContainer);

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pb_record_list_loading;
      ProgressBar pbRecordListLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbRecordListLoading == null) {
        break missingId;
      }

      id = R.id.portrait_quick_view;
      QuickPlayView2 portraitQuickView = ViewBindings.findChildViewById(rootView, id);
      if (portraitQuickView == null) {
        break missingId;
      }

      id = R.id.rl_calendar_container;
      RelativeLayout rlCalendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCalendarContainer == null) {
        break missingId;
      }

      // The root view is used for this field directly, so this field has no missing-id check and
      // cannot trigger the exception. The cast succeeds only when rootView is a RelativeLayout.
      RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

      id = R.id.rl_video_container;
      RelativeLayout rlVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoContainer == null) {
        break missingId;
      }

      id = R.id.rv_cloud_record_list;
      RecyclerView rvCloudRecordList = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudRecordList == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again for the
      // rootView field, so rootView and rlCameraPanel are the same object.
      return new FragmentCameraPlaybackBinding((RelativeLayout) rootView, cameraCloudController,
          cameraCloudOpera, binding_cameraFullScreenToolBar, cameraLoadingImg, cameraNetworkLayout,
          cameraPhotoLayout, cameraPlaybackScaleButton, cameraPlaybackVideoView, cameraRecordLy,
          cameraTimeBar, flAiTag, flRecordListLoading, flTimeBarContainer, ivAiTag, ivAiTagIcon,
          llPlaybackViewSpeedContainer, llTimePiece, binding_llTimeScaleContainer, loadingView,
          pbRecordListLoading, portraitQuickView, rlCalendarContainer, rlCameraPanel,
          rlVideoContainer, rvCloudRecordList);
    }
    // Reached only through a break, so id is the first missing child's id. getResourceName turns
    // it into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it. A missing view
    // fails here at bind time rather than later, when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
