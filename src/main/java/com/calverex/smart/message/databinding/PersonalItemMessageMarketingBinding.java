/*
 * Binds the personal_item_message_marketing layout. Its ConstraintLayout root holds a selection
 * checkbox, two inner ConstraintLayouts, a FrameLayout, three ImageViews and two TextViews. Both
 * inflate overloads end in bind, which resolves the nine children in a fixed order and constructs
 * the holder only after all of them succeed. Otherwise bind throws, naming the first id it could
 * not find. The root and all fields are final and set once in the private constructor.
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
import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemMessageMarketingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBoxWithAnim cbSelect;

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * A second ConstraintLayout child, looked up under its own id. It is separate from clContent
     * and from the root, so the three are distinct views.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final FrameLayout cvContent;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final SimpleDraweeView ivIcon;

    @NonNull
    public final ImageView ivRedDot;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private PersonalItemMessageMarketingBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBoxWithAnim cbSelect, @NonNull ConstraintLayout clContent,
            @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout cvContent, @NonNull ImageView ivArrow,
            @NonNull SimpleDraweeView ivIcon, @NonNull ImageView ivRedDot, @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.clContent = clContent;
        this.constraintLayout = constraintLayout;
        this.cvContent = cvContent;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.ivRedDot = ivRedDot;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalItemMessageMarketingBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached row. With no parent, no LayoutParams are generated for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalItemMessageMarketingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. Attaching goes through addView, so
        // the returned binding always wraps the inflated root.
        View root = inflater.inflate(R.layout.personal_item_message_marketing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalItemMessageMarketingBinding bind(@NonNull View rootView) {
        // Set ahead of each lookup so the error path can report which id failed.
        int id;
        missingId: {
            // Lookups run in field order, starting with cb_select. For example, if both iv_arrow
            // and tv_title are absent, only iv_arrow is reported, because the block exits at the
            // first null.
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

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.cv_content;
            FrameLayout cvContent = ViewBindings.findChildViewById(rootView, id);
            if (cvContent == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_red_dot;
            ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
            if (ivRedDot == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine children are non-null. The root cast still throws
            // ClassCastException if the top element is not a ConstraintLayout.
            return new PersonalItemMessageMarketingBinding((ConstraintLayout) rootView, cbSelect, clContent,
                    constraintLayout, cvContent, ivArrow, ivIcon, ivRedDot, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers need no throws clause. If nothing catches it, it
        // ends the thread at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
