/*
 * Holds typed references to the views of the activity_camera_playback_panel_layout resource, so
 * callers reach each child through a field instead of repeated ID lookups. Both inflate overloads
 * build the view tree and hand its root to bind. bind resolves the children in a fixed sequence,
 * wraps the two included sub-layouts in their own binding classes, and passes everything to the
 * private constructor. An instance is returned only after every lookup has found its view. A
 * missing child stops the process with a NullPointerException naming that child's resource.
 * Instances keep no state beyond these final references and add no behavior to the views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.CameraPlayBackVideoController;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.widget.QuickPlayView;
import com.calverex.smart.ipc.camera.ui.databinding.CameraFullScreenToolBarBinding;
import com.calverex.smart.ipc.camera.ui.databinding.CameraNewuiVideoToolbarTopViewAndroid15Binding;

/**
 * Final, with a private constructor, so the static inflate and bind methods are the only way to
 * get an instance.
 */
public final class ActivityCameraPlaybackPanelLayoutBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind passes the same argument in for rlCameraPanel, so
   * the two fields always refer to one RelativeLayout object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding over an included layout rather than a plain view; the included layout's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final CameraNewuiVideoToolbarTopViewAndroid15Binding actionBarLayout;

  @NonNull
  public final CameraPlayBackVideoController cameraCloudController;

  @NonNull
  public final CameraCloudVideoOpera cameraCloudOpera;

  @NonNull
  public final CameraFullScreenOperateLayout cameraFullScreenOl;

  /**
   * Also a nested binding for an included layout, built in bind from the view found under
   * camera_full_screen_too_bar.
   */
  @NonNull
  public final CameraFullScreenToolBarBinding cameraFullScreenTooBar;

  @NonNull
  public final FlickerImageView cameraIvPhoto;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final MobileNetworkTipLayout cameraNetworkLayout;

  @NonNull
  public final PhotoLayout cameraPhotoLayout;

  @NonNull
  public final LinearLayout cameraPlaybackOperaRl;

  /**
   * Shares its type with cameraPlaybackScaleButtonFull; only the ID used in bind tells the two
   * apart.
   */
  @NonNull
  public final ScaleButtonView cameraPlaybackScaleButton;

  @NonNull
  public final ScaleButtonView cameraPlaybackScaleButtonFull;

  @NonNull
  public final ThingCameraView cameraPlaybackVideoView;

  @NonNull
  public final ChronometerLayout cameraRecordLy;

  @NonNull
  public final PlayBackTimebarView ctvPlayback;

  @NonNull
  public final FrameLayout flTimebarView;

  @NonNull
  public final ImageView ivCameraCloudAovSignal;

  @NonNull
  public final ImageView ivCameraFullCloudAovSignal;

  @NonNull
  public final ImageView ivCameraMute;

  @NonNull
  public final ImageView ivEventFilter;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayCalendar;

  /**
   * Same class as portraitQuickView; each is bound from its own ID, landscape_play_quick or
   * portrait_quick_view.
   */
  @NonNull
  public final QuickPlayView landscapePlayQuick;

  @NonNull
  public final LinearLayout llPlaybackViewSpeedContainer;

  @NonNull
  public final LinearLayout llWidget;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final QuickPlayView portraitQuickView;

  /**
   * Not looked up by ID like its neighbours; it is the root view itself, cast in bind.
   */
  @NonNull
  public final RelativeLayout rlCameraPanel;

  @NonNull
  public final RelativeLayout rlOpera;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final RecyclerView rvDayList;

  @NonNull
  public final LinearLayout timelineTip;

  @NonNull
  public final TextView tvCameraSpeed;

  @NonNull
  public final TextView tvCameraSpeedFullScreen;

  @NonNull
  public final TextView tvCameraVideoOsd;

  /**
   * Called only from bind, after each argument has been resolved; it copies the references without
   * checks, so a new view needs a field, a parameter here and a lookup in bind, all in matching
   * order.
   */
  private ActivityCameraPlaybackPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiVideoToolbarTopViewAndroid15Binding actionBarLayout,
      @NonNull CameraPlayBackVideoController cameraCloudController,
      @NonNull CameraCloudVideoOpera cameraCloudOpera,
      @NonNull CameraFullScreenOperateLayout cameraFullScreenOl,
      @NonNull CameraFullScreenToolBarBinding cameraFullScreenTooBar,
      @NonNull FlickerImageView cameraIvPhoto, @NonNull LoadingImageView cameraLoadingImg,
      @NonNull MobileNetworkTipLayout cameraNetworkLayout, @NonNull PhotoLayout cameraPhotoLayout,
      @NonNull LinearLayout cameraPlaybackOperaRl,
      @NonNull ScaleButtonView cameraPlaybackScaleButton,
      @NonNull ScaleButtonView cameraPlaybackScaleButtonFull,
      @NonNull ThingCameraView cameraPlaybackVideoView,
      @NonNull ChronometerLayout cameraRecordLy, @NonNull PlayBackTimebarView ctvPlayback,
      @NonNull FrameLayout flTimebarView, @NonNull ImageView ivCameraCloudAovSignal,
      @NonNull ImageView ivCameraFullCloudAovSignal, @NonNull ImageView ivCameraMute,
      @NonNull ImageView ivEventFilter, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayCalendar,
      @NonNull QuickPlayView landscapePlayQuick,
      @NonNull LinearLayout llPlaybackViewSpeedContainer, @NonNull LinearLayout llWidget,
      @NonNull LinearLayout loadingView, @NonNull QuickPlayView portraitQuickView,
      @NonNull RelativeLayout rlCameraPanel, @NonNull RelativeLayout rlOpera,
      @NonNull RelativeLayout rlTime, @NonNull RelativeLayout rlVideo,
      @NonNull RecyclerView rvDayList, @NonNull LinearLayout timelineTip,
      @NonNull TextView tvCameraSpeed, @NonNull TextView tvCameraSpeedFullScreen,
      @NonNull TextView tvCameraVideoOsd) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cameraCloudController = cameraCloudController;
    this.cameraCloudOpera = cameraCloudOpera;
    this.cameraFullScreenOl = cameraFullScreenOl;
    this.cameraFullScreenTooBar = cameraFullScreenTooBar;
    this.cameraIvPhoto = cameraIvPhoto;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraNetworkLayout = cameraNetworkLayout;
    this.cameraPhotoLayout = cameraPhotoLayout;
    this.cameraPlaybackOperaRl = cameraPlaybackOperaRl;
    this.cameraPlaybackScaleButton = cameraPlaybackScaleButton;
    this.cameraPlaybackScaleButtonFull = cameraPlaybackScaleButtonFull;
    this.cameraPlaybackVideoView = cameraPlaybackVideoView;
    this.cameraRecordLy = cameraRecordLy;
    this.ctvPlayback = ctvPlayback;
    this.flTimebarView = flTimebarView;
    this.ivCameraCloudAovSignal = ivCameraCloudAovSignal;
    this.ivCameraFullCloudAovSignal = ivCameraFullCloudAovSignal;
    this.ivCameraMute = ivCameraMute;
    this.ivEventFilter = ivEventFilter;
    this.ivPlay = ivPlay;
    this.ivPlayCalendar = ivPlayCalendar;
    this.landscapePlayQuick = landscapePlayQuick;
    this.llPlaybackViewSpeedContainer = llPlaybackViewSpeedContainer;
    this.llWidget = llWidget;
    this.loadingView = loadingView;
    this.portraitQuickView = portraitQuickView;
    this.rlCameraPanel = rlCameraPanel;
    this.rlOpera = rlOpera;
    this.rlTime = rlTime;
    this.rlVideo = rlVideo;
    this.rvDayList = rvDayList;
    this.timelineTip = timelineTip;
    this.tvCameraSpeed = tvCameraSpeed;
    this.tvCameraSpeedFullScreen = tvCameraSpeedFullScreen;
    this.tvCameraVideoOsd = tvCameraVideoOsd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraPlaybackPanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPlaybackPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent; passing parent still lets it build layout
    // params that suit that parent.
    View root = inflater.inflate(R.layout.activity_camera_playback_panel_layout, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must be
    // non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception comes with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPlaybackPanelLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child in order; the first one missing is reported by its ID.
    int id;
    // The labeled block is a single failure exit: id is set before each search, so when a break
    // jumps out, id still holds the resource ID that failed, and the code after the block reports
    // it; only the final return leaves the block on success.
    missingId: {
      id = R.id.action_bar_layout;
      // Kept as a plain View because it is wrapped in a nested binding on the next step rather
      // than stored directly.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiVideoToolbarTopViewAndroid15Binding binding_actionBarLayout = CameraNewuiVideoToolbarTopViewAndroid15Binding.bind(actionBarLayout);

      id = R.id.camera_cloud_controller;
      // The generic return type is inferred from the variable, so a view found under this ID but
      // of a different class fails with ClassCastException instead of the missing-view error.
      CameraPlayBackVideoController cameraCloudController = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudController == null) {
        break missingId;
      }

      id = R.id.camera_cloud_opera;
      CameraCloudVideoOpera cameraCloudOpera = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudOpera == null) {
        break missingId;
      }

      id = R.id.camera_full_screen_ol;
      CameraFullScreenOperateLayout cameraFullScreenOl = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenOl == null) {
        break missingId;
      }

      id = R.id.camera_full_screen_too_bar;
      View cameraFullScreenTooBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenTooBar == null) {
        break missingId;
      }
      // Same wrapping step as for the action bar; the binding object, not the raw view, goes to
      // the constructor.
      CameraFullScreenToolBarBinding binding_cameraFullScreenTooBar = CameraFullScreenToolBarBinding.bind(cameraFullScreenTooBar);

      id = R.id.camera_iv_photo;
      FlickerImageView cameraIvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvPhoto == null) {
        break missingId;
      }

      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_network_layout;
      MobileNetworkTipLayout cameraNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraNetworkLayout == null) {
        break missingId;
      }

      id = R.id.camera_photo_layout;
      PhotoLayout cameraPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPhotoLayout == null) {
        break missingId;
      }

      id = R.id.camera_playback_opera_rl;
      LinearLayout cameraPlaybackOperaRl = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackOperaRl == null) {
        break missingId;
      }

      id = R.id.camera_playback_scale_button;
      ScaleButtonView cameraPlaybackScaleButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackScaleButton == null) {
        break missingId;
      }

      id = R.id.camera_playback_scale_button_full;
      ScaleButtonView cameraPlaybackScaleButtonFull = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackScaleButtonFull == null) {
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

      id = R.id.ctv_playback;
      PlayBackTimebarView ctvPlayback = ViewBindings.findChildViewById(rootView, id);
      if (ctvPlayback == null) {
        break missingId;
      }

      id = R.id.fl_timebar_view;
      FrameLayout flTimebarView = ViewBindings.findChildViewById(rootView, id);
      if (flTimebarView == null) {
        break missingId;
      }

      id = R.id.iv_camera_cloud_aov_signal;
      ImageView ivCameraCloudAovSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraCloudAovSignal == null) {
        break missingId;
      }

      id = R.id.iv_camera_full_cloud_aov_signal;
      ImageView ivCameraFullCloudAovSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFullCloudAovSignal == null) {
        break missingId;
      }

      id = R.id.iv_camera_mute;
      ImageView ivCameraMute = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraMute == null) {
        break missingId;
      }

      id = R.id.iv_event_filter;
      ImageView ivEventFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivEventFilter == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_calendar;
      ImageView ivPlayCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCalendar == null) {
        break missingId;
      }

      id = R.id.landscape_play_quick;
      QuickPlayView landscapePlayQuick = ViewBindings.findChildViewById(rootView, id);
      if (landscapePlayQuick == null) {
        break missingId;
      }

      id = R.id.ll_playback_view_speed_container;
      LinearLayout llPlaybackViewSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackViewSpeedContainer == null) {
        break missingId;
      }

      id = R.id.ll_widget;
      LinearLayout llWidget = ViewBindings.findChildViewById(rootView, id);
      if (llWidget == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.portrait_quick_view;
      QuickPlayView portraitQuickView = ViewBindings.findChildViewById(rootView, id);
      if (portraitQuickView == null) {
        break missingId;
      }

      // No search here, so this step can never break out of the block; if the root is not a
      // RelativeLayout, the cast throws ClassCastException instead.
      RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

      id = R.id.rl_opera;
      RelativeLayout rlOpera = ViewBindings.findChildViewById(rootView, id);
      if (rlOpera == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.rv_day_list;
      RecyclerView rvDayList = ViewBindings.findChildViewById(rootView, id);
      if (rvDayList == null) {
        break missingId;
      }

      id = R.id.timeline_tip;
      LinearLayout timelineTip = ViewBindings.findChildViewById(rootView, id);
      if (timelineTip == null) {
        break missingId;
      }

      id = R.id.tv_camera_speed;
      TextView tvCameraSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraSpeed == null) {
        break missingId;
      }

      id = R.id.tv_camera_speed_full_screen;
      TextView tvCameraSpeedFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraSpeedFullScreen == null) {
        break missingId;
      }

      id = R.id.tv_camera_video_osd;
      TextView tvCameraVideoOsd = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraVideoOsd == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many neighbours share a
      // type (four RelativeLayouts, six ImageViews), so a swap would compile and quietly bind the
      // wrong view. The root is cast again here and is the same object as rlCameraPanel.
      return new ActivityCameraPlaybackPanelLayoutBinding((RelativeLayout) rootView,
          binding_actionBarLayout, cameraCloudController, cameraCloudOpera, cameraFullScreenOl,
          binding_cameraFullScreenTooBar, cameraIvPhoto, cameraLoadingImg, cameraNetworkLayout,
          cameraPhotoLayout, cameraPlaybackOperaRl, cameraPlaybackScaleButton,
          cameraPlaybackScaleButtonFull, cameraPlaybackVideoView, cameraRecordLy, ctvPlayback,
          flTimebarView, ivCameraCloudAovSignal, ivCameraFullCloudAovSignal, ivCameraMute,
          ivEventFilter, ivPlay, ivPlayCalendar, landscapePlayQuick, llPlaybackViewSpeedContainer,
          llWidget, loadingView, portraitQuickView, rlCameraPanel, rlOpera, rlTime, rlVideo,
          rvDayList, timelineTip, tvCameraSpeed, tvCameraSpeedFullScreen, tvCameraVideoOsd);
    }
    // Reached only through a break. For example, if rl_time were absent, id would still be
    // R.id.rl_time, and getResourceName would give a name of the form package:id/rl_time for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; a layout that lacks any expected child always
    // ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
