/*
 * Binds the personal_view_delete layout: a LinearLayout root holding a select checkbox, a
 * select-all text, an inner LinearLayout, and two TextViews named delete and read. bind finds the
 * five children in a fixed order and builds the binding only if all are present; otherwise it
 * throws with the name of the first one missing. The inflate overloads only create the tree and
 * hand it to bind, so all three entry points share the same checks.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalViewDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBoxWithAnim checkboxSelectCb;

  @NonNull
  public final TextView delete;

  @NonNull
  public final LinearLayout llMessageDeleteSelect;

  @NonNull
  public final TextView read;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Only bind calls this, after it has confirmed that every child exists.
   */
  private PersonalViewDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBoxWithAnim checkboxSelectCb, @NonNull TextView delete,
      @NonNull LinearLayout llMessageDeleteSelect, @NonNull TextView read,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.checkboxSelectCb = checkboxSelectCb;
    this.delete = delete;
    this.llMessageDeleteSelect = llMessageDeleteSelect;
    this.read = read;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalViewDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalViewDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by the explicit addView below rather than by the inflater; it
    // must be false when parent is null.
    View root = inflater.inflate(R.layout.personal_view_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalViewDeleteBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    int id;
    // Lookup order decides which child gets reported. If both delete and read are missing, the
    // error names delete, because its check runs first and the break skips the rest.
    missingId: {
      id = R.id.checkbox_select_cb;
      CheckBoxWithAnim checkboxSelectCb = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectCb == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ll_message_delete_select;
      LinearLayout llMessageDeleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (llMessageDeleteSelect == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found; a root of another type throws
      // ClassCastException here.
      return new PersonalViewDeleteBinding((LinearLayout) rootView, checkboxSelectCb, delete,
          llMessageDeleteSelect, read, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
