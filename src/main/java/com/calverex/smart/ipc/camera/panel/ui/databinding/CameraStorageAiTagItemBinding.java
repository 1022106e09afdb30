/*
 * Gives typed access to the views of the camera_storage_ai_tag_item layout: a LinearLayout root
 * holding an icon and two text views. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each required child and either returns the wrapper or throws, naming the
 * first absent id; the object then only holds those fixed references.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageAiTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivTagIcon;

  @NonNull
  public final LinearLayout llTagItem;

  @NonNull
  public final TextView tvTagCheck;

  @NonNull
  public final TextView tvTagName;

  private CameraStorageAiTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivTagIcon, @NonNull LinearLayout llTagItem,
      @NonNull TextView tvTagCheck, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.ivTagIcon = ivTagIcon;
    this.llTagItem = llTagItem;
    this.tvTagCheck = tvTagCheck;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageAiTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageAiTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent while attachToRoot stays false, so it can use the parent's
    // layout params without adding the root. addView below attaches the root only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_storage_ai_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageAiTagItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first absent view. If
    // tv_tag_check is missing, the message names it and tv_tag_name is never searched.
    missingId: {
      id = R.id.iv_tag_icon;
      SimpleDraweeView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      // The root itself serves as llTagItem, so that field and getRoot() return the same object.
      LinearLayout llTagItem = (LinearLayout) rootView;

      id = R.id.tv_tag_check;
      TextView tvTagCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvTagCheck == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      return new CameraStorageAiTagItemBinding((LinearLayout) rootView, ivTagIcon, llTagItem,
          tvTagCheck, tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
