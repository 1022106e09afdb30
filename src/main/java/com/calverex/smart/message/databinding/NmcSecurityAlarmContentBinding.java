/*
 * Holds the views of the security alarm filter content: a calendar picker, a container for filter
 * cards, a filter list, a bottom bar with confirm and reset buttons, a background view and a
 * separator line. inflate loads the layout and passes its root to bind. bind looks up all eight
 * children in a fixed order and builds the binding only when every one is present. The root must
 * be a ConstraintLayout, because bind casts it; a missing child ends in a NullPointerException
 * that names its ID.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.ThingToolCalendarView;

public final class NmcSecurityAlarmContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 选择日期的布局 显示日历
   */
  @NonNull
  public final ThingToolCalendarView dayPickerView;

  /**
   * 筛选卡片的显示容器
   */
  @NonNull
  public final ConstraintLayout flFilterCardContainer;

  /**
   * 底部选项框
   */
  @NonNull
  public final LinearLayout llFilterBottom;

  /**
   * 选择的条件筛选信息
   */
  @NonNull
  public final RecyclerView rvFilter;

  /**
   * 确定按钮
   */
  @NonNull
  public final TextView tvSelectConfirm;

  /**
   * 重置按钮
   */
  @NonNull
  public final TextView tvSelectReset;

  /**
   * 背景View
   */
  @NonNull
  public final View vBackgroud;

  /**
   * 条件筛选的间隔View
   */
  @NonNull
  public final View vBottomLine;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private NmcSecurityAlarmContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingToolCalendarView dayPickerView,
      @NonNull ConstraintLayout flFilterCardContainer, @NonNull LinearLayout llFilterBottom,
      @NonNull RecyclerView rvFilter, @NonNull TextView tvSelectConfirm,
      @NonNull TextView tvSelectReset, @NonNull View vBackgroud, @NonNull View vBottomLine) {
    this.rootView = rootView;
    this.dayPickerView = dayPickerView;
    this.flFilterCardContainer = flFilterCardContainer;
    this.llFilterBottom = llFilterBottom;
    this.rvFilter = rvFilter;
    this.tvSelectConfirm = tvSelectConfirm;
    this.tvSelectReset = tvSelectReset;
    this.vBackgroud = vBackgroud;
    this.vBottomLine = vBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NmcSecurityAlarmContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied; use the
    // three-argument overload when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NmcSecurityAlarmContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nmc_security_alarm_content, parent, false);
    // When attachToParent is true, parent must be non-null even though it is marked nullable,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NmcSecurityAlarmContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. If both the calendar and the reset
      // button were missing, the exception would name day_picker_view.
      id = R.id.day_picker_view;
      ThingToolCalendarView dayPickerView = ViewBindings.findChildViewById(rootView, id);
      if (dayPickerView == null) {
        break missingId;
      }

      id = R.id.fl_filter_card_container;
      ConstraintLayout flFilterCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFilterCardContainer == null) {
        break missingId;
      }

      id = R.id.ll_filter_bottom;
      LinearLayout llFilterBottom = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBottom == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.tv_select_confirm;
      TextView tvSelectConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectConfirm == null) {
        break missingId;
      }

      id = R.id.tv_select_reset;
      TextView tvSelectReset = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectReset == null) {
        break missingId;
      }

      id = R.id.v_backgroud;
      View vBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (vBackgroud == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new NmcSecurityAlarmContentBinding((ConstraintLayout) rootView, dayPickerView,
          flFilterCardContainer, llFilterBottom, rvFilter, tvSelectConfirm, tvSelectReset,
          vBackgroud, vBottomLine);
    }
    // Reached only through a break, so id is the ID of the failed lookup; getResourceName turns
    // that number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
