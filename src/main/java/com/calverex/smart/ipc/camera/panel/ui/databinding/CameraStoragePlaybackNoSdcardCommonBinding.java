/*
 * Holds typed references to a RelativeLayout root and thirteen public view fields from one layout
 * resource: a button, a card, two image views, a SimpleDraweeView, linear and relative layouts,
 * and four text views. One field, playbackNoSdcardCommon, is the root itself rather than a child.
 * inflate builds the tree and passes it to bind. bind resolves the other twelve by id in a fixed
 * order and returns the holder only when every lookup succeeds; otherwise it throws, naming the
 * first id not found. The holder keeps no other state.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class CameraStoragePlaybackNoSdcardCommonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnOpenNow;

    @NonNull
    public final CardView cardviewBuyCloud;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivIcon2;

    /**
     * The view with id iv_no_sdcard_banner_bg must be a SimpleDraweeView. The generic lookup in
     * bind casts its result to this type, so a view of another class fails with
     * ClassCastException.
     */
    @NonNull
    public final SimpleDraweeView ivNoSdcardBannerBg;

    @NonNull
    public final LinearLayout llBuyCloudStorage;

    @NonNull
    public final LinearLayout llIcons;

    /**
     * Same object as rootView; bind assigns the root here instead of searching for it.
     */
    @NonNull
    public final RelativeLayout playbackNoSdcardCommon;

    @NonNull
    public final RelativeLayout rlTips;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvNoSdcardBannerDetail;

    @NonNull
    public final TextView tvNoSdcardBannerTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; bind is the only caller and passes the root twice, as rootView and as
     * playbackNoSdcardCommon.
     */
    private CameraStoragePlaybackNoSdcardCommonBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button btnOpenNow,
            @NonNull CardView cardviewBuyCloud,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivIcon2,
            @NonNull SimpleDraweeView ivNoSdcardBannerBg,
            @NonNull LinearLayout llBuyCloudStorage,
            @NonNull LinearLayout llIcons,
            @NonNull RelativeLayout playbackNoSdcardCommon,
            @NonNull RelativeLayout rlTips,
            @NonNull TextView tvContent,
            @NonNull TextView tvNoSdcardBannerDetail,
            @NonNull TextView tvNoSdcardBannerTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnOpenNow = btnOpenNow;
        this.cardviewBuyCloud = cardviewBuyCloud;
        this.ivIcon = ivIcon;
        this.ivIcon2 = ivIcon2;
        this.ivNoSdcardBannerBg = ivNoSdcardBannerBg;
        this.llBuyCloudStorage = llBuyCloudStorage;
        this.llIcons = llIcons;
        this.playbackNoSdcardCommon = playbackNoSdcardCommon;
        this.rlTips = rlTips;
        this.tvContent = tvContent;
        this.tvNoSdcardBannerDetail = tvNoSdcardBannerDetail;
        this.tvNoSdcardBannerTitle = tvNoSdcardBannerTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for the root's layout parameters. The addView below attaches the
        // view only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_storage_playback_no_sdcard_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardCommonBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in field order and stop at the first null. id holds the id that was searched
        // last, so the thrown message names exactly the view that failed.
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

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_2;
            ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon2 == null) {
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

            id = R.id.ll_icons;
            LinearLayout llIcons = ViewBindings.findChildViewById(rootView, id);
            if (llIcons == null) {
                break missingId;
            }

            // No lookup: the root is taken as is, so id still holds R.id.ll_icons. The rl_tips
            // lookup that follows sets id before it can fail, so the report stays accurate. A root
            // of another type throws ClassCastException here.
            RelativeLayout playbackNoSdcardCommon = (RelativeLayout) rootView;

            id = R.id.rl_tips;
            RelativeLayout rlTips = ViewBindings.findChildViewById(rootView, id);
            if (rlTips == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Thirteen view arguments in constructor order, with the root appearing both first and
            // as playbackNoSdcardCommon. The earlier cast for playbackNoSdcardCommon already
            // rejected any root type other than RelativeLayout, so this cast cannot fail.
            return new CameraStoragePlaybackNoSdcardCommonBinding((RelativeLayout) rootView, btnOpenNow,
                    cardviewBuyCloud, ivIcon, ivIcon2, ivNoSdcardBannerBg, llBuyCloudStorage, llIcons,
                    playbackNoSdcardCommon, rlTips, tvContent, tvNoSdcardBannerDetail, tvNoSdcardBannerTitle, tvTitle);
        }
        // For example, with the button and card present but iv_icon absent, id holds R.id.iv_icon
        // and the message ends with the resource name for id/iv_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
