/*
 * Binds the alarm list screen: an action bar view, a RecyclerView for the list and a select
 * TextView. The ConstraintLayout root is exposed both through getRoot and as
 * personalActivityAlarmList. After inflate, bind resolves the children by ID and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.calverex.smart.message.databinding;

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

import com.calverex.smart.message.R;

public final class PersonalActivityAlarmListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View: bind checks only that a view with this ID exists, so reaching a specific
   * widget type needs a cast by the caller.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final ConstraintLayout personalActivityAlarmList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvSelect;

  private PersonalActivityAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull ConstraintLayout personalActivityAlarmList,
      @NonNull RecyclerView rvList, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.personalActivityAlarmList = personalActivityAlarmList;
    this.rvList = rvList;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_activity_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityAlarmListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      // The root doubles as personalActivityAlarmList, so this field and getRoot return one
      // object; no lookup or null check is needed.
      ConstraintLayout personalActivityAlarmList = (ConstraintLayout) rootView;

      // Checked after the action bar. If both rvList and tvSelect are missing, the message names
      // rvList, because the search stops there.
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PersonalActivityAlarmListBinding((ConstraintLayout) rootView, actionBarLayout,
          personalActivityAlarmList, rvList, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
