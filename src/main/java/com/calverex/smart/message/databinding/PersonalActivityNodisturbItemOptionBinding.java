/*
 * Binds one option row of the do-not-disturb list: a selector icon, a loading ProgressBar and a
 * title, inside a RelativeLayout root that is also exposed as rootLayout. The three-argument
 * inflate lets a parent supply layout parameters while attaching stays optional. bind resolves the
 * three children by ID and throws a NullPointerException on the first one it cannot find.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalActivityNodisturbItemOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelector;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * This is the same object as rootView, taken from the cast root rather than found by ID.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  private PersonalActivityNodisturbItemOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelector, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSelector = ivSelector;
    this.pbLoading = pbLoading;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityNodisturbItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityNodisturbItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflated row as the returned view, so bind gets the row root rather than
    // the parent.
    View root = inflater.inflate(R.layout.personal_activity_nodisturb_item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityNodisturbItemOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run ivSelector, pbLoading, tvTitle; the rootLayout assignment between them cannot
      // fail. With pbLoading missing, the message names pbLoading.
      id = R.id.ivSelector;
      ImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivSelector == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootLayout, and it must be a RelativeLayout
      // for the cast to succeed.
      return new PersonalActivityNodisturbItemOptionBinding((RelativeLayout) rootView, ivSelector,
          pbLoading, rootLayout, tvTitle);
    }
    // id holds the ID whose lookup returned null, because each lookup assigns id just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
