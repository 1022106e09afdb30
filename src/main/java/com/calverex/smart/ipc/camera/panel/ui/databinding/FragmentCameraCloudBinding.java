/*
 * Gives typed access to the views of R.layout.fragment_camera_cloud. The inflate overloads inflate
 * that layout, optionally attach it to a parent, then pass its root to bind. bind finds each
 * required descendant by id and wraps the two included sub-layouts in their own binding classes.
 * It then hands everything to the private constructor, which stores each reference in a final
 * field. If any required id is absent, bind throws before any instance exists, so a binding object
 * never holds a missing view.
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

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageNetworkTipLayout;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageVideoController;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.QuickPlayView2;

/**
 * Instances come only from bind (directly or through inflate), because the constructor is private,
 * and every reference stays fixed for the object's life.
 */
public final class FragmentCameraCloudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraStorageVideoController cameraCloudController;

  @NonNull
  public final LoadingImageView cameraCloudLoadingImg;

  @NonNull
  public final CameraCloudVideoOpera cameraCloudOpera;

  @NonNull
  public final TextView cameraCloudOverWarning;

  /**
   * This is a nested binding, not a view: reach the toolbar's own children through its fields and
   * the included root through its getRoot().
   */
  @NonNull
  public final CameraStorageTopToolBarLayoutBinding cameraFullScreenToolBar;

  @NonNull
  public final CameraStorageNetworkTipLayout cameraNetworkLayout;

  @NonNull
  public final PhotoLayout cameraPhotoLayout;

  @NonNull
  public final ThingCameraView cameraPlaybackVideoView;

  @NonNull
  public final ChronometerLayout cameraRecordLy;

  @NonNull
  public final CloudTimebarView cameraTimeBar;

  @NonNull
  public final FrameLayout flAiTag;

  @NonNull
  public final FrameLayout flRecordListLoading;

  @NonNull
  public final FrameLayout flTimeBarContainer;

  /**
   * Typed as TextView, so text calls apply here, unlike the ImageView fields that follow.
   */
  @NonNull
  public final TextView ivAiTag;

  @NonNull
  public final ImageView ivAiTagIcon;

  @NonNull
  public final ImageView ivCloudBirdIdentity;

  @NonNull
  public final ImageView ivCloudPlay;

  @NonNull
  public final LinearLayout llCloudViewSpeedContainer;

  /**
   * Typed as RelativeLayout, and bind looks it up with that type.
   */
  @NonNull
  public final RelativeLayout llTimePiece;

  /**
   * Also a nested binding rather than a view, built by CameraStorageTimeScaleBinding.bind on the
   * view found under ll_time_scale_container.
   */
  @NonNull
  public final CameraStorageTimeScaleBinding llTimeScaleContainer;

  @NonNull
  public final ProgressBar pbRecordListLoading;

  @NonNull
  public final QuickPlayView2 portraitQuickView;

  @NonNull
  public final RelativeLayout rlCalendarContainer;

  /**
   * Not looked up by id: bind assigns the layout's root view here, so it aliases rootView.
   */
  @NonNull
  public final RelativeLayout rlCameraPanel;

  @NonNull
  public final RelativeLayout rlVideoContainer;

  /**
   * No adapter or layout manager is set in this class; whoever uses the binding must supply them
   * before the list shows rows.
   */
  @NonNull
  public final RecyclerView rvCloudRecordList;

  /**
   * No null checks here; the constructor relies on bind having already rejected every missing
   * view, and stores each argument unchanged.
   */
  private FragmentCameraCloudBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraStorageVideoController cameraCloudController,
      @NonNull LoadingImageView cameraCloudLoadingImg,
      @NonNull CameraCloudVideoOpera cameraCloudOpera, @NonNull TextView cameraCloudOverWarning,
      @NonNull CameraStorageTopToolBarLayoutBinding cameraFullScreenToolBar,
      @NonNull CameraStorageNetworkTipLayout cameraNetworkLayout,
      @NonNull PhotoLayout cameraPhotoLayout, @NonNull ThingCameraView cameraPlaybackVideoView,
      @NonNull ChronometerLayout cameraRecordLy, @NonNull CloudTimebarView cameraTimeBar,
      @NonNull FrameLayout flAiTag, @NonNull FrameLayout flRecordListLoading,
      @NonNull FrameLayout flTimeBarContainer, @NonNull TextView ivAiTag,
      @NonNull ImageView ivAiTagIcon, @NonNull ImageView ivCloudBirdIdentity,
      @NonNull ImageView ivCloudPlay, @NonNull LinearLayout llCloudViewSpeedContainer,
      @NonNull RelativeLayout llTimePiece,
      @NonNull CameraStorageTimeScaleBinding llTimeScaleContainer,
      @NonNull ProgressBar pbRecordListLoading, @NonNull QuickPlayView2 portraitQuickView,
      @NonNull RelativeLayout rlCalendarContainer, @NonNull RelativeLayout rlCameraPanel,
      @NonNull RelativeLayout rlVideoContainer, @NonNull RecyclerView rvCloudRecordList) {
    this.rootView = rootView;
    this.cameraCloudController = cameraCloudController;
    this.cameraCloudLoadingImg = cameraCloudLoadingImg;
    this.cameraCloudOpera = cameraCloudOpera;
    this.cameraCloudOverWarning = cameraCloudOverWarning;
    this.cameraFullScreenToolBar = cameraFullScreenToolBar;
    this.cameraNetworkLayout = cameraNetworkLayout;
    this.cameraPhotoLayout = cameraPhotoLayout;
    this.cameraPlaybackVideoView = cameraPlaybackVideoView;
    this.cameraRecordLy = cameraRecordLy;
    this.cameraTimeBar = cameraTimeBar;
    this.flAiTag = flAiTag;
    this.flRecordListLoading = flRecordListLoading;
    this.flTimeBarContainer = flTimeBarContainer;
    this.ivAiTag = ivAiTag;
    this.ivAiTagIcon = ivAiTagIcon;
    this.ivCloudBirdIdentity = ivCloudBirdIdentity;
    this.ivCloudPlay = ivCloudPlay;
    this.llCloudViewSpeedContainer = llCloudViewSpeedContainer;
    this.llTimePiece = llTimePiece;
    this.llTimeScaleContainer = llTimeScaleContainer;
    this.pbRecordListLoading = pbRecordListLoading;
    this.portraitQuickView = portraitQuickView;
    this.rlCalendarContainer = rlCalendarContainer;
    this.rlCameraPanel = rlCameraPanel;
    this.rlVideoContainer = rlVideoContainer;
    this.rvCloudRecordList = rvCloudRecordList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the inflated or bound root, which ViewBinding callers use as the fragment's content
    // view.
    return rootView;
  }

  @NonNull
  public static FragmentCameraCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build LayoutParams from,
    // so the caller must attach the result with its own LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only supplies LayoutParams here; attaching is
    // done explicitly below so that root stays the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_camera_cloud, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id makes this throw after the view has already been added to
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains the required ids, not only one produced by inflate; the
   * root itself must be a RelativeLayout for the casts below.
   */
  @NonNull
  public static FragmentCameraCloudBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Success returns from inside this labeled block, so control reaches the code after it only
    // through a break, with id still holding the id that failed.
    missingId: {
      // id is set before each lookup so the error message can name exactly the view that was not
      // found.
      id = R.id.camera_cloud_controller;
      // Lookups run in a fixed order, which decides what gets reported: if both camera_cloud_opera
      // and fl_ai_tag are absent, the exception names camera_cloud_opera and fl_ai_tag is never
      // searched.
      CameraStorageVideoController cameraCloudController = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudController == null) {
        break missingId;
      }

      id = R.id.camera_cloud_loading_img;
      LoadingImageView cameraCloudLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_cloud_opera;
      CameraCloudVideoOpera cameraCloudOpera = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudOpera == null) {
        break missingId;
      }

      id = R.id.camera_cloud_over_warning;
      TextView cameraCloudOverWarning = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudOverWarning == null) {
        break missingId;
      }

      id = R.id.camera_full_screen_tool_bar;
      // Found as a plain View because it is the root of an included layout; its specific type is
      // handled by the nested binding.
      View cameraFullScreenToolBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenToolBar == null) {
        break missingId;
      }
      // The nested bind performs its own lookups inside the included layout and can throw its own
      // missing-view exception, which would name an id from that layout instead.
      CameraStorageTopToolBarLayoutBinding binding_cameraFullScreenToolBar = CameraStorageTopToolBarLayoutBinding.bind(cameraFullScreenToolBar);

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
      CloudTimebarView cameraTimeBar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.iv_cloud_bird_identity;
      ImageView ivCloudBirdIdentity = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudBirdIdentity == null) {
        break missingId;
      }

      id = R.id.iv_cloud_play;
      ImageView ivCloudPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudPlay == null) {
        break missingId;
      }

      id = R.id.ll_cloud_view_speed_container;
      LinearLayout llCloudViewSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCloudViewSpeedContainer == null) {
        break missingId;
      }

      id = R.id.ll_time_piece;
      RelativeLayout llTimePiece = ViewBindings.findChildViewById(rootView, id);
      if (llTimePiece == null) {
        break missingId;
      }

      id = R.id.ll_time_scale_container;
      // Again a plain View, since only the included layout's root is needed to build the nested
      // binding.
      View llTimeScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeScaleContainer == null) {
        break missingId;
      }
      // As with the toolbar, a failure inside this nested bind surfaces as that binding's
      // exception rather than through the missingId label.
      CameraStorageTimeScaleBinding binding_llTimeScaleContainer = CameraStorageTimeScaleBinding.bind(llTimeScaleContainer);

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

      // The root is cast rather than searched, so id is not updated here; a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view message.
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

      // The root is passed twice, once as rootView and once as rlCameraPanel, so both fields point
      // to the same view.
      return new FragmentCameraCloudBinding((RelativeLayout) rootView, cameraCloudController,
          cameraCloudLoadingImg, cameraCloudOpera, cameraCloudOverWarning,
          binding_cameraFullScreenToolBar, cameraNetworkLayout, cameraPhotoLayout,
          cameraPlaybackVideoView, cameraRecordLy, cameraTimeBar, flAiTag, flRecordListLoading,
          flTimeBarContainer, ivAiTag, ivAiTagIcon, ivCloudBirdIdentity, ivCloudPlay,
          llCloudViewSpeedContainer, llTimePiece, binding_llTimeScaleContainer, pbRecordListLoading,
          portraitQuickView, rlCalendarContainer, rlCameraPanel, rlVideoContainer, rvCloudRecordList);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, which makes the
    // message readable, for example naming rv_cloud_record_list rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name appended, so the message reads
    // "Missing required view with ID: " followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
