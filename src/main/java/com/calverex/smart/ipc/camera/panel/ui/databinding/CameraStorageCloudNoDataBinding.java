/*
 * Gives typed access to the views of the camera_storage_cloud_no_data layout, whose RelativeLayout
 * root contains buttons, a card, text views, linear layouts and a SimpleDraweeView. inflate builds
 * the tree from the resource and hands it to bind, which checks nine children in a fixed order
 * before building the wrapper. The wrapper holds the references only and sets no listeners or
 * content, so callers fill and wire the views after creating it.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageCloudNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOpenNow;

  @NonNull
  public final CardView cardviewBuyCloud;

  @NonNull
  public final TextView emptyContent;

  @NonNull
  public final LinearLayout emptyContentLl;

  @NonNull
  public final SimpleDraweeView ivNoSdcardBannerBg;

  @NonNull
  public final LinearLayout llBuyCloudStorage;

  /**
   * Refers to the root view, not a child, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlCloudNoData;

  @NonNull
  public final Button storageOperaBtn;

  @NonNull
  public final TextView tvNoSdcardBannerDetail;

  @NonNull
  public final TextView tvNoSdcardBannerTitle;

  private CameraStorageCloudNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnOpenNow, @NonNull CardView cardviewBuyCloud, @NonNull TextView emptyContent,
      @NonNull LinearLayout emptyContentLl, @NonNull SimpleDraweeView ivNoSdcardBannerBg,
      @NonNull LinearLayout llBuyCloudStorage, @NonNull RelativeLayout rlCloudNoData,
      @NonNull Button storageOperaBtn, @NonNull TextView tvNoSdcardBannerDetail,
      @NonNull TextView tvNoSdcardBannerTitle) {
    this.rootView = rootView;
    this.btnOpenNow = btnOpenNow;
    this.cardviewBuyCloud = cardviewBuyCloud;
    this.emptyContent = emptyContent;
    this.emptyContentLl = emptyContentLl;
    this.ivNoSdcardBannerBg = ivNoSdcardBannerBg;
    this.llBuyCloudStorage = llBuyCloudStorage;
    this.rlCloudNoData = rlCloudNoData;
    this.storageOperaBtn = storageOperaBtn;
    this.tvNoSdcardBannerDetail = tvNoSdcardBannerDetail;
    this.tvNoSdcardBannerTitle = tvNoSdcardBannerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageCloudNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the layout_ attributes on the root element into
    // layout params, and the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageCloudNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView attaches the root when requested. A
    // parent must therefore be given whenever attachToParent is true.
    View root = inflater.inflate(R.layout.camera_storage_cloud_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageCloudNoDataBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for any failed lookup. id always holds the id most
    // recently tried, so the thrown message reports the first child found missing in this order.
    missingId: {
      id = R.id.btn_open_now;
      Button btnOpenNow = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNow == null) {
        break missingId;
      }

      id = R.id.cardview_buy_cloud;
      CardView cardviewBuyCloud = ViewBindings.findChildViewById(rootView, id);
      if (cardviewBuyCloud == null) {
        break missingId;
      }

      id = R.id.empty_content;
      TextView emptyContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.empty_content_ll;
      LinearLayout emptyContentLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyContentLl == null) {
        break missingId;
      }

      id = R.id.iv_no_sdcard_banner_bg;
      SimpleDraweeView ivNoSdcardBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSdcardBannerBg == null) {
        break missingId;
      }

      id = R.id.ll_buy_cloud_storage;
      LinearLayout llBuyCloudStorage = ViewBindings.findChildViewById(rootView, id);
      if (llBuyCloudStorage == null) {
        break missingId;
      }

      // The cast runs after the first six lookups succeed. A root that is not a RelativeLayout
      // fails here with a ClassCastException, and storage_opera_btn and the two banner text views
      // are never checked.
      RelativeLayout rlCloudNoData = (RelativeLayout) rootView;

      id = R.id.storage_opera_btn;
      Button storageOperaBtn = ViewBindings.findChildViewById(rootView, id);
      if (storageOperaBtn == null) {
        break missingId;
      }

      id = R.id.tv_no_sdcard_banner_detail;
      TextView tvNoSdcardBannerDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSdcardBannerDetail == null) {
        break missingId;
      }

      id = R.id.tv_no_sdcard_banner_title;
      TextView tvNoSdcardBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSdcardBannerTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed as both the root and rlCloudNoData, so the two fields
      // hold one object.
      return new CameraStorageCloudNoDataBinding((RelativeLayout) rootView, btnOpenNow, cardviewBuyCloud, emptyContent, emptyContentLl, ivNoSdcardBannerBg, llBuyCloudStorage, rlCloudNoData, storageOperaBtn, tvNoSdcardBannerDetail, tvNoSdcardBannerTitle);
    }
    // getResourceName gives the full package:type/entry name, which makes the error message
    // specific; for example, it ends in id/empty_content when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
