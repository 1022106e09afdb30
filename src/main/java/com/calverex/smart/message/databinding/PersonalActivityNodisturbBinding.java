/*
 * Binds the do-not-disturb screen: an action bar, an alarm section with text and subtitle, a title
 * row with icon, title and subtitle, a card wrapping the settings RecyclerView, and a details
 * FrameLayout. Callers reach these twelve children through public fields after inflate or bind.
 * bind looks them up one by one, in alphabetical order of their field names, and builds the
 * binding only when all are present. The first absent ID ends the search with a
 * NullPointerException naming it. The root must be a RelativeLayout.
 */
package com.calverex.smart.message.databinding;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

/**
 * 个人免打扰
 */
public final class PersonalActivityNodisturbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 主要标题
   */
  @NonNull
  public final View actionBarLayout;

  /**
   * Declared as RelativeLayout, so the view with ID alarm_layout must be one; a view of another
   * type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final RelativeLayout alarmLayout;

  @NonNull
  public final TextView alarmSubTitle;

  @NonNull
  public final TextView alarmText;

  /**
   * Found separately from recyclerNoDisturbList; bind does not check that this card actually
   * contains that list.
   */
  @NonNull
  public final CardView cvRecyclerNoDisturbList;

  @NonNull
  public final FrameLayout flDetails;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llAlarmTitle;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * 显示各项内容
   */
  @NonNull
  public final RecyclerView recyclerNoDisturbList;

  /**
   * 副标题
   */
  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the one caller, and it passes only views that passed their null checks.
   */
  private PersonalActivityNodisturbBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull RelativeLayout alarmLayout,
      @NonNull TextView alarmSubTitle, @NonNull TextView alarmText,
      @NonNull CardView cvRecyclerNoDisturbList, @NonNull FrameLayout flDetails,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llAlarmTitle,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView recyclerNoDisturbList,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.alarmLayout = alarmLayout;
    this.alarmSubTitle = alarmSubTitle;
    this.alarmText = alarmText;
    this.cvRecyclerNoDisturbList = cvRecyclerNoDisturbList;
    this.flDetails = flDetails;
    this.ivTitle = ivTitle;
    this.llAlarmTitle = llAlarmTitle;
    this.llTitle = llTitle;
    this.recyclerNoDisturbList = recyclerNoDisturbList;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityNodisturbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityNodisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts; addView
    // then attaches it when asked.
    View root = inflater.inflate(R.layout.personal_activity_nodisturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityNodisturbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same action_bar_layout ID is looked up by PersonalActivityAlarmListBinding, and both
      // bindings keep it as a plain View.
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.alarm_layout;
      RelativeLayout alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.alarm_sub_title;
      TextView alarmSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmSubTitle == null) {
        break missingId;
      }

      id = R.id.alarm_text;
      TextView alarmText = ViewBindings.findChildViewById(rootView, id);
      if (alarmText == null) {
        break missingId;
      }

      id = R.id.cv_recycler_no_disturb_list;
      CardView cvRecyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
      if (cvRecyclerNoDisturbList == null) {
        break missingId;
      }

      // Like every other lookup here, a null result jumps straight to the throw, and the views
      // found before it are discarded.
      id = R.id.fl_details;
      FrameLayout flDetails = ViewBindings.findChildViewById(rootView, id);
      if (flDetails == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_alarm_title;
      LinearLayout llAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmTitle == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recycler_no_disturb_list;
      RecyclerView recyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNoDisturbList == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // tv_title is the last check, so a layout missing only this view fails after eleven
      // successful lookups, with the message naming tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException here.
      return new PersonalActivityNodisturbBinding((RelativeLayout) rootView, actionBarLayout,
          alarmLayout, alarmSubTitle, alarmText, cvRecyclerNoDisturbList, flDetails, ivTitle,
          llAlarmTitle, llTitle, recyclerNoDisturbList, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
