/*
 * Binds the personal_item_message layout to final fields. The layout is a ConstraintLayout row
 * with a selection checkbox, nested content containers, a background DecryptImageView, an
 * AlarmImageLayout, a Fresco SimpleDraweeView icon, a video-flag image and four TextViews. inflate
 * takes an optional parent and hands the tree to bind, which resolves the eleven children in
 * declaration order. The first child not found stops the lookups and is named in a
 * NullPointerException. A successful bind yields a holder whose fields never change, so it can
 * stay with its view for reuse.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.AlarmImageLayout;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemMessageBinding implements ViewBinding {
    /**
     * Declared as a ConstraintLayout so that getRoot can return that type without a cast at call
     * sites.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBoxWithAnim cbSelect;

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * Typed as FrameLayout. The view under cv_content must be a FrameLayout or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout cvContent;

    @NonNull
    public final DecryptImageView ivBg;

    @NonNull
    public final SimpleDraweeView ivIcon;

    @NonNull
    public final ImageView ivVideoFlag;

    @NonNull
    public final AlarmImageLayout rlBg;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvHomeName;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * bind has already null-checked all twelve arguments, so the constructor only assigns them.
     */
    private PersonalItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBoxWithAnim cbSelect,
            @NonNull ConstraintLayout clContent, @NonNull FrameLayout cvContent, @NonNull DecryptImageView ivBg,
            @NonNull SimpleDraweeView ivIcon, @NonNull ImageView ivVideoFlag, @NonNull AlarmImageLayout rlBg,
            @NonNull TextView tvContent, @NonNull TextView tvHomeName, @NonNull TextView tvTime,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.clContent = clContent;
        this.cvContent = cvContent;
        this.ivBg = ivBg;
        this.ivIcon = ivIcon;
        this.ivVideoFlag = ivVideoFlag;
        this.rlBg = rlBg;
        this.tvContent = tvContent;
        this.tvHomeName = tvHomeName;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the inflater build the root's LayoutParams from it. Attaching is
        // left to the explicit addView below, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.personal_item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalItemMessageBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it identifies the view that was not found.
        // For example, if iv_video_flag is absent after the first five lookups succeed, id equals
        // R.id.iv_video_flag and the message names it.
        int id;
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

            id = R.id.cv_content;
            FrameLayout cvContent = ViewBindings.findChildViewById(rootView, id);
            if (cvContent == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            // App and library view types are looked up the same way as platform views; only the
            // declared local type differs, and it alone decides the cast.
            DecryptImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_video_flag;
            ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoFlag == null) {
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

            id = R.id.tv_home_name;
            TextView tvHomeName = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeName == null) {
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

            // The root cast requires the layout's top element to be a ConstraintLayout.
            return new PersonalItemMessageBinding((ConstraintLayout) rootView, cbSelect, clContent, cvContent, ivBg,
                    ivIcon, ivVideoFlag, rlBg, tvContent, tvHomeName, tvTime, tvTitle);
        }
        // getResourceName itself throws Resources.NotFoundException if the id is not found in
        // these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
