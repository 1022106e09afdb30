/*
 * Binds a filter bar with three selectable sections, for class, date and device, each a
 * LinearLayout paired with a hint TextView. bind checks the three hint texts first and then the
 * three sections. It passes the root itself as titleItemLl rather than searching for it. A view
 * missing from the layout raises a NullPointerException carrying that view's resource name, and a
 * root that is not a RelativeLayout fails the cast.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

/**
 * NMC 筛选的主要的布局
 */
public final class NmcSecurityAlarmFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 选择布局，显示提示
   */
  @NonNull
  public final TextView classSelectorTv;

  /**
   * 选择布局，显示提示
   */
  @NonNull
  public final TextView dateSelectorTv;

  /**
   * 选择布局，显示提示
   */
  @NonNull
  public final TextView deviceSelectorTv;

  /**
   * 类别选择
   */
  @NonNull
  public final LinearLayout llClassSelect;

  /**
   * 日期选择
   */
  @NonNull
  public final LinearLayout llDateSelect;

  /**
   * 设备选择
   */
  @NonNull
  public final LinearLayout llDeviceSelect;

  /**
   * This is the same object as rootView, because bind fills it with the cast root, so a change
   * made through this field affects the root directly.
   */
  @NonNull
  public final RelativeLayout titleItemLl;

  private NmcSecurityAlarmFilterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classSelectorTv, @NonNull TextView dateSelectorTv,
      @NonNull TextView deviceSelectorTv, @NonNull LinearLayout llClassSelect,
      @NonNull LinearLayout llDateSelect, @NonNull LinearLayout llDeviceSelect,
      @NonNull RelativeLayout titleItemLl) {
    this.rootView = rootView;
    this.classSelectorTv = classSelectorTv;
    this.dateSelectorTv = dateSelectorTv;
    this.deviceSelectorTv = deviceSelectorTv;
    this.llClassSelect = llClassSelect;
    this.llDateSelect = llDateSelect;
    this.llDeviceSelect = llDeviceSelect;
    this.titleItemLl = titleItemLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NmcSecurityAlarmFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NmcSecurityAlarmFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps inflate returning the layout root; attaching, when requested, happens
    // through addView after inflation.
    View root = inflater.inflate(R.layout.nmc_security_alarm_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NmcSecurityAlarmFilterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The text views are looked up before their containers. The order only decides which ID the
      // exception names when several views are absent; with both class_selector_tv and
      // ll_date_select missing, it names class_selector_tv.
      id = R.id.class_selector_tv;
      TextView classSelectorTv = ViewBindings.findChildViewById(rootView, id);
      if (classSelectorTv == null) {
        break missingId;
      }

      id = R.id.date_selector_tv;
      TextView dateSelectorTv = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectorTv == null) {
        break missingId;
      }

      id = R.id.device_selector_tv;
      TextView deviceSelectorTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectorTv == null) {
        break missingId;
      }

      id = R.id.ll_class_select;
      LinearLayout llClassSelect = ViewBindings.findChildViewById(rootView, id);
      if (llClassSelect == null) {
        break missingId;
      }

      id = R.id.ll_date_select;
      LinearLayout llDateSelect = ViewBindings.findChildViewById(rootView, id);
      if (llDateSelect == null) {
        break missingId;
      }

      id = R.id.ll_device_select;
      LinearLayout llDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceSelect == null) {
        break missingId;
      }

      // This cast needs no lookup, so it cannot lead to the missing-view path; it runs only after
      // all six lookups have succeeded.
      RelativeLayout titleItemLl = (RelativeLayout) rootView;

      return new NmcSecurityAlarmFilterLayoutBinding((RelativeLayout) rootView, classSelectorTv,
          dateSelectorTv, deviceSelectorTv, llClassSelect, llDateSelect, llDeviceSelect,
          titleItemLl);
    }
    // id still holds the ID of the lookup that returned null, since every break comes after its
    // own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
