/*
 * Binds the recycler_menu_item_view3 layout, a LinearLayout menu row, into typed fields. bind
 * first casts the root, then looks up nine required children in a fixed order. It builds the
 * binding when all of them exist and otherwise throws with the name of the first one missing.
 * flItem is not looked up by id: bind passes the root itself for it, so flItem and getRoot return
 * the same LinearLayout. The inflate overloads create the tree and delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class RecyclerMenuItemView3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both constructor arguments; padding,
   * listeners or visibility set through flItem apply to the whole row.
   */
  @NonNull
  public final LinearLayout flItem;

  /**
   * A Fresco SimpleDraweeView rather than a plain ImageView, so the menu image is loaded through
   * Fresco.
   */
  @NonNull
  public final SimpleDraweeView ivMenuListItemImage;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final TextView menuListTitleDesc;

  @NonNull
  public final SwitchButton sbSubtitle;

  @NonNull
  public final TextView sbSubtitleText;

  /**
   * Private so instances come only from bind, which supplies every argument non-null.
   */
  private RecyclerMenuItemView3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flItem, @NonNull SimpleDraweeView ivMenuListItemImage,
      @NonNull ImageView ivRedDot, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle, @NonNull TextView menuListTitleDesc,
      @NonNull SwitchButton sbSubtitle, @NonNull TextView sbSubtitleText) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivMenuListItemImage = ivMenuListItemImage;
    this.ivRedDot = ivRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.menuListTitleDesc = menuListTitleDesc;
    this.sbSubtitle = sbSubtitle;
    this.sbSubtitleText = sbSubtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMenuItemView3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMenuItemView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attaching happens through addView below;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.recycler_menu_item_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMenuItemView3Binding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    LinearLayout rootView1 = (LinearLayout) rootView;
    // The root cast just above runs before any lookup, so a root of the wrong type throws
    // ClassCastException even if children are also missing.
    int id;
    // Each check sets id before searching. For example, a row lacking both ll_title and
    // sb_subtitle reports ll_title, the earlier of the two, and the later lookups never run.
    missingId: {
      id = R.id.iv_menu_list_item_image;
      SimpleDraweeView ivMenuListItemImage = ViewBindings.findChildViewById(rootView, id);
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
      LinearLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.menu_list_title_desc;
      TextView menuListTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitleDesc == null) {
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

      // rootView1 fills the flItem slot, so no separate fl_item child is required. The second cast
      // here cannot fail, because the same cast already succeeded before the lookups.
      return new RecyclerMenuItemView3Binding((LinearLayout) rootView, rootView1, ivMenuListItemImage,
          ivRedDot, llTitle, menuListLayout, menuListSubTitle, menuListTitle, menuListTitleDesc,
          sbSubtitle, sbSubtitleText);
    }
    // Resolves the saved id to a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
