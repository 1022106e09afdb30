/*
 * View binding for the center-control call fragment layout, whose root is a ConstraintLayout. It
 * holds fifteen child views: round accept and hang-up buttons, three door-control buttons, a
 * camera view, a progress bar, an icon container and image, four text views, and two Groups. The
 * no-parent inflate delegates to the three-argument inflate, which inflates the layout and hands
 * the root to bind. bind looks up every child in a fixed order and either builds the binding with
 * all of them present or throws a NullPointerException that names the first missing id.
 */
package com.calverex.smart.call.centercontrol.tactic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.call.centercontrol.tactic.R;
import com.calverex.smart.call.centercontrol.tactic.ui.ThingCenterControlDoorControlButton;
import com.calverex.smart.call.centercontrol.tactic.ui.ThingCenterControlRoundButton;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.widget.ThingSimpleDraweeView;

public final class CalverexCentercontrolCallFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCenterControlRoundButton acceptButton;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once. This
   * field and waitingGroup are separate Groups.
   */
  @NonNull
  public final Group callingGroup;

  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final ProgressBar circleProgress;

  @NonNull
  public final ThingCenterControlDoorControlButton closeDoorButton;

  @NonNull
  public final ThingCenterControlDoorControlButton controlDoorButton;

  @NonNull
  public final ThingCenterControlRoundButton hangUpButton;

  @NonNull
  public final LinearLayout iconLayout;

  /**
   * The iv_icon id is also used in the door-control button layout, but with an ImageView. Each
   * binding searches only its own root, so the two do not clash.
   */
  @NonNull
  public final ThingSimpleDraweeView ivIcon;

  @NonNull
  public final ThingCenterControlDoorControlButton openDoorButton;

  @NonNull
  public final TextView tvCallTime;

  @NonNull
  public final TextView tvCallingTitle;

  @NonNull
  public final TextView tvWaitingCallTips;

  @NonNull
  public final TextView tvWaitingCallTitle;

  @NonNull
  public final Group waitingGroup;

  /**
   * The constructor only stores references. Every argument has already been checked as non-null by
   * bind.
   */
  private CalverexCentercontrolCallFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCenterControlRoundButton acceptButton, @NonNull Group callingGroup,
      @NonNull ThingCameraView cameraVideoView, @NonNull ProgressBar circleProgress,
      @NonNull ThingCenterControlDoorControlButton closeDoorButton,
      @NonNull ThingCenterControlDoorControlButton controlDoorButton,
      @NonNull ThingCenterControlRoundButton hangUpButton, @NonNull LinearLayout iconLayout,
      @NonNull ThingSimpleDraweeView ivIcon, @NonNull ThingCenterControlDoorControlButton openDoorButton,
      @NonNull TextView tvCallTime, @NonNull TextView tvCallingTitle,
      @NonNull TextView tvWaitingCallTips, @NonNull TextView tvWaitingCallTitle,
      @NonNull Group waitingGroup) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.callingGroup = callingGroup;
    this.cameraVideoView = cameraVideoView;
    this.circleProgress = circleProgress;
    this.closeDoorButton = closeDoorButton;
    this.controlDoorButton = controlDoorButton;
    this.hangUpButton = hangUpButton;
    this.iconLayout = iconLayout;
    this.ivIcon = ivIcon;
    this.openDoorButton = openDoorButton;
    this.tvCallTime = tvCallTime;
    this.tvCallingTitle = tvCallingTitle;
    this.tvWaitingCallTips = tvWaitingCallTips;
    this.tvWaitingCallTitle = tvWaitingCallTitle;
    this.waitingGroup = waitingGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalverexCentercontrolCallFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalverexCentercontrolCallFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params, and
    // addView attaches it when requested. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.calverex_centercontrol_call_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalverexCentercontrolCallFragmentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // A break exits this block with id still set to the view that failed. Lookups run in the order
    // written, so when several views are absent the error names the earliest one, for example
    // accept_button before waiting_group.
    missingId: {
      id = R.id.accept_button;
      // findViewById searches the root and all its descendants and casts the result to the
      // declared type. A view that has the right id but a different class throws
      // ClassCastException instead of reaching the null check.
      ThingCenterControlRoundButton acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.calling_group;
      Group callingGroup = rootView.findViewById(id);
      if (callingGroup == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = rootView.findViewById(id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      ProgressBar circleProgress = rootView.findViewById(id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.close_door_button;
      ThingCenterControlDoorControlButton closeDoorButton = rootView.findViewById(id);
      if (closeDoorButton == null) {
        break missingId;
      }

      id = R.id.control_door_button;
      ThingCenterControlDoorControlButton controlDoorButton = rootView.findViewById(id);
      if (controlDoorButton == null) {
        break missingId;
      }

      id = R.id.hang_up_button;
      ThingCenterControlRoundButton hangUpButton = rootView.findViewById(id);
      if (hangUpButton == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // The lookup expects a ThingSimpleDraweeView at this id, not the plain ImageView that the
      // door-control button layout uses for iv_icon.
      ThingSimpleDraweeView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.open_door_button;
      ThingCenterControlDoorControlButton openDoorButton = rootView.findViewById(id);
      if (openDoorButton == null) {
        break missingId;
      }

      id = R.id.tv_call_time;
      TextView tvCallTime = rootView.findViewById(id);
      if (tvCallTime == null) {
        break missingId;
      }

      id = R.id.tv_calling_title;
      TextView tvCallingTitle = rootView.findViewById(id);
      if (tvCallingTitle == null) {
        break missingId;
      }

      id = R.id.tv_waiting_call_tips;
      TextView tvWaitingCallTips = rootView.findViewById(id);
      if (tvWaitingCallTips == null) {
        break missingId;
      }

      id = R.id.tv_waiting_call_title;
      TextView tvWaitingCallTitle = rootView.findViewById(id);
      if (tvWaitingCallTitle == null) {
        break missingId;
      }

      id = R.id.waiting_group;
      // This is the last lookup. Reaching the return below means all fifteen views were found.
      Group waitingGroup = rootView.findViewById(id);
      if (waitingGroup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of the
      // wrong class fails here with ClassCastException and not the missing-view error.
      return new CalverexCentercontrolCallFragmentLayoutBinding((ConstraintLayout) rootView,
          acceptButton, callingGroup, cameraVideoView, circleProgress, closeDoorButton,
          controlDoorButton, hangUpButton, iconLayout, ivIcon, openDoorButton, tvCallTime,
          tvCallingTitle, tvWaitingCallTips, tvWaitingCallTitle, waitingGroup);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
