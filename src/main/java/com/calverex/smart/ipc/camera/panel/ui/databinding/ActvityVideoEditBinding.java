/*
 * Binds the views of the actvity_video_edit layout, including the custom MarqueeText,
 * PlayVideoController and PlayVideoView widgets, to typed fields. inflate builds the layout and
 * passes its root to bind, which resolves each view before the private constructor stores them.
 * Unlike the other fields, rlVideoEdit is not looked up: bind sets it to the root itself, so
 * rootView and rlVideoEdit refer to the same RelativeLayout. A missing child ends bind with a
 * NullPointerException naming that ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.MarqueeText;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.PlayVideoController;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.PlayVideoView;

public final class ActvityVideoEditBinding implements ViewBinding {
  /**
   * Same object as rlVideoEdit; returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSelectOverlayAudio;

  @NonNull
  public final ConstraintLayout controlPlayBar;

  @NonNull
  public final ImageView ivMediaController;

  @NonNull
  public final ImageView ivSelectOverlayAudioClose;

  /**
   * Typed as TextView, so the view at iv_video_edit must be a TextView or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView ivVideoEdit;

  @NonNull
  public final LinearLayout llVideoEditDownloadTips;

  @NonNull
  public final LinearLayout llVideoEditOverlayAudioContainer;

  /**
   * Set from the root view, not from a child lookup, so it is never a separate view from getRoot's
   * result.
   */
  @NonNull
  public final RelativeLayout rlVideoEdit;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final FrameLayout titleFl;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final MarqueeText tvSelectOverlayAudio;

  /**
   * Typed as ImageView; the view at tv_title_download must be an ImageView, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView tvTitleDownload;

  @NonNull
  public final RecyclerView videoEditRvVideoEffect;

  @NonNull
  public final PlayVideoController videoPlayerController;

  @NonNull
  public final PlayVideoView videoView;

  /**
   * Private, so instances come only from bind; the parameter order must match the call at the end
   * of bind, since several parameters share a type.
   */
  private ActvityVideoEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnSelectOverlayAudio, @NonNull ConstraintLayout controlPlayBar,
      @NonNull ImageView ivMediaController, @NonNull ImageView ivSelectOverlayAudioClose,
      @NonNull TextView ivVideoEdit, @NonNull LinearLayout llVideoEditDownloadTips,
      @NonNull LinearLayout llVideoEditOverlayAudioContainer, @NonNull RelativeLayout rlVideoEdit,
      @NonNull TextView tbTitleView, @NonNull FrameLayout titleFl, @NonNull Toolbar toolbarTopView,
      @NonNull MarqueeText tvSelectOverlayAudio, @NonNull ImageView tvTitleDownload,
      @NonNull RecyclerView videoEditRvVideoEffect,
      @NonNull PlayVideoController videoPlayerController, @NonNull PlayVideoView videoView) {
    this.rootView = rootView;
    this.btnSelectOverlayAudio = btnSelectOverlayAudio;
    this.controlPlayBar = controlPlayBar;
    this.ivMediaController = ivMediaController;
    this.ivSelectOverlayAudioClose = ivSelectOverlayAudioClose;
    this.ivVideoEdit = ivVideoEdit;
    this.llVideoEditDownloadTips = llVideoEditDownloadTips;
    this.llVideoEditOverlayAudioContainer = llVideoEditOverlayAudioContainer;
    this.rlVideoEdit = rlVideoEdit;
    this.tbTitleView = tbTitleView;
    this.titleFl = titleFl;
    this.toolbarTopView = toolbarTopView;
    this.tvSelectOverlayAudio = tvSelectOverlayAudio;
    this.tvTitleDownload = tvTitleDownload;
    this.videoEditRvVideoEffect = videoEditRvVideoEffect;
    this.videoPlayerController = videoPlayerController;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActvityVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActvityVideoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root while parent still supplies layout
    // params; attaching happens in the next step.
    View root = inflater.inflate(R.layout.actvity_video_edit, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActvityVideoEditBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so that, after a break, the code below the block can report
    // it.
    int id;
    // Lookups run in alphabetical order of ID name; the first null breaks out, and later lookups
    // do not run.
    missingId: {
      id = R.id.btn_select_overlay_audio;
      TextView btnSelectOverlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOverlayAudio == null) {
        break missingId;
      }

      id = R.id.control_play_bar;
      ConstraintLayout controlPlayBar = ViewBindings.findChildViewById(rootView, id);
      if (controlPlayBar == null) {
        break missingId;
      }

      id = R.id.iv_media_controller;
      ImageView ivMediaController = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaController == null) {
        break missingId;
      }

      id = R.id.iv_select_overlay_audio_close;
      ImageView ivSelectOverlayAudioClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectOverlayAudioClose == null) {
        break missingId;
      }

      id = R.id.iv_video_edit;
      TextView ivVideoEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoEdit == null) {
        break missingId;
      }

      id = R.id.ll_video_edit_download_tips;
      LinearLayout llVideoEditDownloadTips = ViewBindings.findChildViewById(rootView, id);
      if (llVideoEditDownloadTips == null) {
        break missingId;
      }

      id = R.id.ll_video_edit_overlay_audio_container;
      LinearLayout llVideoEditOverlayAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoEditOverlayAudioContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by direct cast. This
      // step has no null check, but a root that is not a RelativeLayout throws ClassCastException
      // here, before the remaining lookups.
      RelativeLayout rlVideoEdit = (RelativeLayout) rootView;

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

      id = R.id.tv_select_overlay_audio;
      MarqueeText tvSelectOverlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectOverlayAudio == null) {
        break missingId;
      }

      id = R.id.tv_title_download;
      ImageView tvTitleDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDownload == null) {
        break missingId;
      }

      id = R.id.video_edit_rv_video_effect;
      // Only located here; adapter and layout manager are not set by this class.
      RecyclerView videoEditRvVideoEffect = ViewBindings.findChildViewById(rootView, id);
      if (videoEditRvVideoEffect == null) {
        break missingId;
      }

      id = R.id.video_player_controller;
      PlayVideoController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Repeats the cast from the rlVideoEdit step, so both fields hold the same instance.
      return new ActvityVideoEditBinding((RelativeLayout) rootView, btnSelectOverlayAudio,
          controlPlayBar, ivMediaController, ivSelectOverlayAudioClose, ivVideoEdit,
          llVideoEditDownloadTips, llVideoEditOverlayAudioContainer, rlVideoEdit, tbTitleView,
          titleFl, toolbarTopView, tvSelectOverlayAudio, tvTitleDownload, videoEditRvVideoEffect,
          videoPlayerController, videoView);
    }
    // Reached only after a break; getResourceName turns the failing numeric ID into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
