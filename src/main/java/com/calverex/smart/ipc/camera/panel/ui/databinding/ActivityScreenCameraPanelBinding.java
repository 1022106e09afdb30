/*
 * Binds the views of the activity_screen_camera_panel layout to typed fields so callers reach them
 * without repeated ID lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each required child by ID, wraps the two included sub-layouts in their own
 * binding objects, and only then calls the private constructor. If any lookup returns null, bind
 * stops there and throws a NullPointerException naming that ID, so the views it looked up are
 * never null in an instance.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class ActivityScreenCameraPanelBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NewUIPTZControlView cameraFullPtz;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final ImageView cameraVideoClose;

  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final LinearLayout llScreenCamControl;

  @NonNull
  public final RelativeLayout rlCameraView;

  @NonNull
  public final RelativeLayout rlScreenCamControl;

  @NonNull
  public final RelativeLayout rlScreenCamPtzControl;

  @NonNull
  public final TextView screenIpcCallTip;

  /**
   * Holds a binding for an included sub-layout rather than a view: bind finds that layout's root
   * by ID and passes it to ScreenCameraMobileWindowBinding.bind, so its children are reached
   * through this object.
   */
  @NonNull
  public final ScreenCameraMobileWindowBinding screenIpcMobileWindow;

  /**
   * Same pattern as screenIpcMobileWindow, wrapping the included view at screen_ipc_opera in a
   * ScreenCameraOperaLayoutBinding.
   */
  @NonNull
  public final ScreenCameraOperaLayoutBinding screenIpcOpera;

  @NonNull
  public final ImageView screenIpcPtz;

  @NonNull
  public final ImageView screenIpcPtzClose;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvScreenCamCamera;

  @NonNull
  public final TextView tvScreenCamClose;

  @NonNull
  public final TextView tvScreenCamMic;

  @NonNull
  public final TextView tvScreenCamSpeaker;

  @NonNull
  public final TextView tvScreenCamVideoAnswer;

  @NonNull
  public final TextView tvScreenCamVoiceAnswer;

  /**
   * Private, so instances come only from bind after every lookup has passed. Eight parameters are
   * TextViews, so two of them swapped in the call at the end of bind would still compile but wire
   * the wrong views to the fields.
   */
  private ActivityScreenCameraPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull NewUIPTZControlView cameraFullPtz, @NonNull LoadingImageView cameraLoadingImg,
      @NonNull ImageView cameraVideoClose, @NonNull ThingCameraView cameraVideoView,
      @NonNull LinearLayout llScreenCamControl, @NonNull RelativeLayout rlCameraView,
      @NonNull RelativeLayout rlScreenCamControl, @NonNull RelativeLayout rlScreenCamPtzControl,
      @NonNull TextView screenIpcCallTip,
      @NonNull ScreenCameraMobileWindowBinding screenIpcMobileWindow,
      @NonNull ScreenCameraOperaLayoutBinding screenIpcOpera, @NonNull ImageView screenIpcPtz,
      @NonNull ImageView screenIpcPtzClose, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarTopView, @NonNull TextView tvScreenCamCamera,
      @NonNull TextView tvScreenCamClose, @NonNull TextView tvScreenCamMic,
      @NonNull TextView tvScreenCamSpeaker, @NonNull TextView tvScreenCamVideoAnswer,
      @NonNull TextView tvScreenCamVoiceAnswer) {
    this.rootView = rootView;
    this.cameraFullPtz = cameraFullPtz;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraVideoClose = cameraVideoClose;
    this.cameraVideoView = cameraVideoView;
    this.llScreenCamControl = llScreenCamControl;
    this.rlCameraView = rlCameraView;
    this.rlScreenCamControl = rlScreenCamControl;
    this.rlScreenCamPtzControl = rlScreenCamPtzControl;
    this.screenIpcCallTip = screenIpcCallTip;
    this.screenIpcMobileWindow = screenIpcMobileWindow;
    this.screenIpcOpera = screenIpcOpera;
    this.screenIpcPtz = screenIpcPtz;
    this.screenIpcPtzClose = screenIpcPtzClose;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvScreenCamCamera = tvScreenCamCamera;
    this.tvScreenCamClose = tvScreenCamClose;
    this.tvScreenCamMic = tvScreenCamMic;
    this.tvScreenCamSpeaker = tvScreenCamSpeaker;
    this.tvScreenCamVideoAnswer = tvScreenCamVideoAnswer;
    this.tvScreenCamVoiceAnswer = tvScreenCamVoiceAnswer;
  }

  /**
   * Returns the same object bind received and cast, typed as RelativeLayout in place of
   * ViewBinding's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no container, the root gets no layout params from
   * a parent.
   */
  @NonNull
  public static ActivityScreenCameraPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenCameraPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so parent is used only to build the root's layout
    // params. With true the inflater would return parent instead of the layout's own root, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.activity_screen_camera_panel, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenCameraPanelBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; a failed lookup breaks out with it still set, so the
    // code after the labeled block can name the missing view.
    int id;
    // Each null check breaks out of this labeled block; reaching the return at its end means every
    // required view was found. Example: if camera_full_ptz is present but camera_loading_img is
    // not, the second check breaks with id equal to R.id.camera_loading_img and no later lookup
    // runs. Lookups go in alphabetical order of ID name, so the first missing ID in that order is
    // the one reported.
    missingId: {
      id = R.id.camera_full_ptz;
      // findChildViewById searches only the root's descendants and returns null for every ID if
      // the root is not a ViewGroup. Its result type comes from the variable, so a view of another
      // class at this ID throws ClassCastException here instead of yielding null.
      NewUIPTZControlView cameraFullPtz = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullPtz == null) {
        break missingId;
      }

      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_video_close;
      ImageView cameraVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoClose == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.ll_screen_cam_control;
      LinearLayout llScreenCamControl = ViewBindings.findChildViewById(rootView, id);
      if (llScreenCamControl == null) {
        break missingId;
      }

      id = R.id.rl_camera_view;
      RelativeLayout rlCameraView = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraView == null) {
        break missingId;
      }

      id = R.id.rl_screen_cam_control;
      RelativeLayout rlScreenCamControl = ViewBindings.findChildViewById(rootView, id);
      if (rlScreenCamControl == null) {
        break missingId;
      }

      id = R.id.rl_screen_cam_ptz_control;
      RelativeLayout rlScreenCamPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (rlScreenCamPtzControl == null) {
        break missingId;
      }

      id = R.id.screen_ipc_call_tip;
      TextView screenIpcCallTip = ViewBindings.findChildViewById(rootView, id);
      if (screenIpcCallTip == null) {
        break missingId;
      }

      id = R.id.screen_ipc_mobile_window;
      // Looked up as a plain View because only its binding is kept; a null here breaks out before
      // any bind call on it.
      View screenIpcMobileWindow = ViewBindings.findChildViewById(rootView, id);
      if (screenIpcMobileWindow == null) {
        break missingId;
      }
      // Wraps the included layout's root in its own binding class; the field stores this object,
      // not the View.
      ScreenCameraMobileWindowBinding binding_screenIpcMobileWindow = ScreenCameraMobileWindowBinding.bind(screenIpcMobileWindow);

      id = R.id.screen_ipc_opera;
      View screenIpcOpera = ViewBindings.findChildViewById(rootView, id);
      if (screenIpcOpera == null) {
        break missingId;
      }
      ScreenCameraOperaLayoutBinding binding_screenIpcOpera = ScreenCameraOperaLayoutBinding.bind(screenIpcOpera);

      id = R.id.screen_ipc_ptz;
      ImageView screenIpcPtz = ViewBindings.findChildViewById(rootView, id);
      if (screenIpcPtz == null) {
        break missingId;
      }

      id = R.id.screen_ipc_ptz_close;
      ImageView screenIpcPtzClose = ViewBindings.findChildViewById(rootView, id);
      if (screenIpcPtzClose == null) {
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

      id = R.id.tv_screen_cam_camera;
      TextView tvScreenCamCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamCamera == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_close;
      TextView tvScreenCamClose = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamClose == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_mic;
      TextView tvScreenCamMic = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamMic == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_speaker;
      TextView tvScreenCamSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_video_answer;
      TextView tvScreenCamVideoAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamVideoAnswer == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_voice_answer;
      TextView tvScreenCamVoiceAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamVoiceAnswer == null) {
        break missingId;
      }

      // Casts on the assumption that bind received the layout's RelativeLayout root; any other
      // root type throws ClassCastException here, even after all children were found.
      return new ActivityScreenCameraPanelBinding((RelativeLayout) rootView, cameraFullPtz,
          cameraLoadingImg, cameraVideoClose, cameraVideoView, llScreenCamControl, rlCameraView,
          rlScreenCamControl, rlScreenCamPtzControl, screenIpcCallTip, binding_screenIpcMobileWindow,
          binding_screenIpcOpera, screenIpcPtz, screenIpcPtzClose, toolbarTitle, toolbarTopView,
          tvScreenCamCamera, tvScreenCamClose, tvScreenCamMic, tvScreenCamSpeaker,
          tvScreenCamVideoAnswer, tvScreenCamVoiceAnswer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, ending in id/toolbar_title for that view, so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
