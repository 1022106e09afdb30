/*
 * Binds a ConstraintLayout-rooted layout that has two ImageButtons and a TextView, keeping them as
 * final fields. Inflation and binding are split: the inflate overloads create the views, then
 * delegate to bind. bind looks up the three ids in order and throws on the first missing one. The
 * private constructor runs only after every lookup has succeeded, so any instance holds non-null
 * children for the layout it was bound to.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageSwitchCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibStorageSwitchCalendarLeft;

  @NonNull
  public final ImageButton ibStorageSwitchCalendarRight;

  @NonNull
  public final TextView tvStorageCalendar;

  private CameraStorageSwitchCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibStorageSwitchCalendarLeft,
      @NonNull ImageButton ibStorageSwitchCalendarRight, @NonNull TextView tvStorageCalendar) {
    this.rootView = rootView;
    this.ibStorageSwitchCalendarLeft = ibStorageSwitchCalendarLeft;
    this.ibStorageSwitchCalendarRight = ibStorageSwitchCalendarRight;
    this.tvStorageCalendar = tvStorageCalendar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageSwitchCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is built without container layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageSwitchCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent is, and the optional addView below
    // does the attaching. This way the root is added exactly once, and parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_storage_switch_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageSwitchCalendarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run left button, right button, then the calendar text. If the right button is
    // missing, the break leaves id at R.id.ib_storage_switch_calendar_right and the later lookup
    // never runs.
    missingId: {
      id = R.id.ib_storage_switch_calendar_left;
      ImageButton ibStorageSwitchCalendarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibStorageSwitchCalendarLeft == null) {
        break missingId;
      }

      id = R.id.ib_storage_switch_calendar_right;
      ImageButton ibStorageSwitchCalendarRight = ViewBindings.findChildViewById(rootView, id);
      if (ibStorageSwitchCalendarRight == null) {
        break missingId;
      }

      id = R.id.tv_storage_calendar;
      TextView tvStorageCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageCalendar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CameraStorageSwitchCalendarBinding((ConstraintLayout) rootView,
          ibStorageSwitchCalendarLeft, ibStorageSwitchCalendarRight, tvStorageCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
