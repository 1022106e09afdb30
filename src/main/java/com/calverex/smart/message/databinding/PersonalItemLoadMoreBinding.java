/*
 * Binds the personal_item_load_more layout, a LinearLayout with an image child and a text child.
 * The root also serves as the loadMoreContainer field, so that field and getRoot refer to one
 * object. inflate hands the tree to bind, which checks the two children in order and throws naming
 * the first one absent.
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

import com.calverex.smart.message.R;

public final class PersonalItemLoadMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLoadMore;

    @NonNull
    public final LinearLayout loadMoreContainer;

    @NonNull
    public final TextView tvLoadMore;

    private PersonalItemLoadMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoadMore,
            @NonNull LinearLayout loadMoreContainer, @NonNull TextView tvLoadMore) {
        this.rootView = rootView;
        this.ivLoadMore = ivLoadMore;
        // bind passes the same reference as rootView here, so changes made through either field
        // affect a single view.
        this.loadMoreContainer = loadMoreContainer;
        this.tvLoadMore = tvLoadMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_item_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalItemLoadMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This check runs before the container is assigned, so a missing image aborts before
            // the root cast runs.
            id = R.id.iv_load_more;
            ImageView ivLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadMore == null) {
                break missingId;
            }

            // The root view itself serves as the load-more container
            LinearLayout loadMoreContainer = (LinearLayout) rootView;

            id = R.id.tv_load_more;
            TextView tvLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadMore == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout a second time. A root of any other class would
            // already have thrown at the first cast.
            return new PersonalItemLoadMoreBinding((LinearLayout) rootView, ivLoadMore, loadMoreContainer, tvLoadMore);
        }
        // Resolves the numeric id to its resource name for the message. Only iv_load_more or
        // tv_load_more can end up here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
