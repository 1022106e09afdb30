/*
 * Binds the recycler_menu_item_view layout, a RelativeLayout menu row, into typed fields. bind
 * first casts the root, then looks up eight required children in a fixed order. It builds the
 * binding only when all are found and otherwise throws naming the first one missing. flItem gets
 * the root itself instead of a looked-up child, so it is the same RelativeLayout that getRoot
 * returns. The inflate overloads create the tree and delegate to bind.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class RecyclerMenuItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root, not a child: bind passes the same RelativeLayout for rootView and flItem,
   * so changes here affect the whole row.
   */
  @NonNull
  public final RelativeLayout flItem;

  /**
   * A plain ImageView, unlike the Fresco view used by the view3 row binding, so images are set
   * directly on it.
   */
  @NonNull
  public final ImageView ivMenuListItemImage;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * A RelativeLayout found by id under the root, separate from the root even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final SwitchButton sbSubtitle;

  @NonNull
  public final TextView sbSubtitleText;

  /**
   * Private so only bind creates instances, after every child has been found.
   */
  private RecyclerMenuItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flItem, @NonNull ImageView ivMenuListItemImage,
      @NonNull ImageView ivRedDot, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle, @NonNull SwitchButton sbSubtitle,
      @NonNull TextView sbSubtitleText) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivMenuListItemImage = ivMenuListItemImage;
    this.ivRedDot = ivRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.sbSubtitle = sbSubtitle;
    this.sbSubtitleText = sbSubtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView below, not by the inflater; a null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.recycler_menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMenuItemViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    RelativeLayout rootView1 = (RelativeLayout) rootView;
    // The RelativeLayout cast just above runs before any lookup, so a root of another type throws
    // ClassCastException before any missing child can be reported.
    int id;
    // id is set before each search, so a break leaves it naming the failed child. For example, a
    // missing menu_list_title is reported, and the sb_subtitle and sb_subtitle_text checks are
    // skipped.
    missingId: {
      id = R.id.iv_menu_list_item_image;
      ImageView ivMenuListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuListItemImage == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_layout;
      RelativeLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      id = R.id.menu_list_sub_title;
      TextView menuListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      id = R.id.sb_subtitle;
      SwitchButton sbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitle == null) {
        break missingId;
      }

      id = R.id.sb_subtitle_text;
      TextView sbSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitleText == null) {
        break missingId;
      }

      // rootView1 stands in for flItem, so no fl_item id is searched. The repeated cast cannot
      // fail, since the same cast already passed above.
      return new RecyclerMenuItemViewBinding((RelativeLayout) rootView, rootView1, ivMenuListItemImage,
          ivRedDot, llTitle, menuListLayout, menuListSubTitle, menuListTitle, sbSubtitle,
          sbSubtitleText);
    }
    // Turns the saved id into a readable resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
