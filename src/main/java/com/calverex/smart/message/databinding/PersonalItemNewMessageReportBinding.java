/*
 * Binds the views of the personal_item_new_message_report layout into typed public fields, so
 * callers reach each child without doing their own lookups. Either inflate overload creates the
 * layout and passes its root to bind. bind looks up eleven required children in a fixed order,
 * then either builds an instance holding all of them or throws with the name of the first one that
 * is absent. Every field is final and set once by the private constructor, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.AlarmImageLayout;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

/**
 * Implements ViewBinding so generic code can get the layout's root through getRoot.
 */
public final class PersonalItemNewMessageReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBoxWithAnim cbSelect;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final DecryptImageView ivBg;

  @NonNull
  public final ImageView ivVideoFlag;

  @NonNull
  public final LinearLayout llIcons;

  @NonNull
  public final AlarmImageLayout rlBg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSecond;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View unreadDot;

  /**
   * Private so instances come only from bind, which passes only non-null views found under the
   * same root.
   */
  private PersonalItemNewMessageReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxWithAnim cbSelect, @NonNull ConstraintLayout clContent,
      @NonNull DecryptImageView ivBg, @NonNull ImageView ivVideoFlag, @NonNull LinearLayout llIcons,
      @NonNull AlarmImageLayout rlBg, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleSecond, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.clContent = clContent;
    this.ivBg = ivBg;
    this.ivVideoFlag = ivVideoFlag;
    this.llIcons = llIcons;
    this.rlBg = rlBg;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleSecond = tvTitleSecond;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNewMessageReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNewMessageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is fixed to false, so the parent only supplies layout params and
    // attaching is left to the explicit addView below. Passing attachToParent true requires a
    // non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.personal_item_new_message_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNewMessageReportBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    int id;
    // Each lookup sets id before searching, so when a child is null the break leaves id naming
    // that child. For example, if tv_time is absent, the four lookups after it are skipped and the
    // error names tv_time.
    missingId: {
      id = R.id.cb_select;
      CheckBoxWithAnim cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      DecryptImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_video_flag;
      ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      id = R.id.ll_icons;
      LinearLayout llIcons = ViewBindings.findChildViewById(rootView, id);
      if (llIcons == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      AlarmImageLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_second;
      TextView tvTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSecond == null) {
        break missingId;
      }

      id = R.id.unread_dot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new PersonalItemNewMessageReportBinding((ConstraintLayout) rootView, cbSelect,
          clContent, ivBg, ivVideoFlag, llIcons, rlBg, tvContent, tvTime, tvTitle, tvTitleSecond,
          unreadDot);
    }
    // getResourceName turns the saved numeric id into a readable name of the form package:id/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the NonNull return holds on every path out of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
