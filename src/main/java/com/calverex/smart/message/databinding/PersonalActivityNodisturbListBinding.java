/*
 * Binds the views of the personal_activity_nodisturb_list layout to typed final fields, so callers
 * can reach them without repeated lookups. Both inflate overloads build the tree and end in bind,
 * which also accepts a tree the caller has already inflated. bind looks up the eight required
 * children in a fixed order and constructs the holder only when all of them are found; otherwise
 * it throws and names the missing id. The root must be a RelativeLayout, and every field is set
 * once, so a binding stays tied to one view tree.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class PersonalActivityNodisturbListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View actionBarLayout;

    @NonNull
    public final CardView cvRecyclerNoDisturbList;

    @NonNull
    public final RecyclerView recyclerNoDisturbList;

    @NonNull
    public final RelativeLayout rlAdd;

    @NonNull
    public final RelativeLayout rlMessageCheck;

    /**
     * SwitchButton comes from the uispecs component package and is looked up by id like the
     * platform views.
     */
    @NonNull
    public final SwitchButton sbMessageCheck;

    @NonNull
    public final TextView tvAddNoDisturb;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private PersonalActivityNodisturbListBinding(@NonNull RelativeLayout rootView, @NonNull View actionBarLayout,
            @NonNull CardView cvRecyclerNoDisturbList, @NonNull RecyclerView recyclerNoDisturbList,
            @NonNull RelativeLayout rlAdd, @NonNull RelativeLayout rlMessageCheck,
            @NonNull SwitchButton sbMessageCheck, @NonNull TextView tvAddNoDisturb, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.cvRecyclerNoDisturbList = cvRecyclerNoDisturbList;
        this.recyclerNoDisturbList = recyclerNoDisturbList;
        this.rlAdd = rlAdd;
        this.rlMessageCheck = rlMessageCheck;
        this.sbMessageCheck = sbMessageCheck;
        this.tvAddNoDisturb = tvAddNoDisturb;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalActivityNodisturbListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalActivityNodisturbListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that the inflater can build the root's LayoutParams from
        // it. Attaching is done by the explicit addView below, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.personal_activity_nodisturb_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalActivityNodisturbListBinding bind(@NonNull View rootView) {
        // Each step assigns this before its lookup, so after a break it holds the first missing
        // view. For example, if rl_add is absent, the lookups stop after recycler_no_disturb_list
        // succeeds, and id still equals R.id.rl_add.
        int id;
        missingId: {
            id = R.id.action_bar_layout;
            // The generic return type is taken from the local variable. A view with this id but of
            // another class therefore throws ClassCastException at this assignment instead of
            // breaking to the error path.
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }

            id = R.id.cv_recycler_no_disturb_list;
            CardView cvRecyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
            if (cvRecyclerNoDisturbList == null) {
                break missingId;
            }

            id = R.id.recycler_no_disturb_list;
            RecyclerView recyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerNoDisturbList == null) {
                break missingId;
            }

            id = R.id.rl_add;
            RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
            if (rlAdd == null) {
                break missingId;
            }

            id = R.id.rl_message_check;
            RelativeLayout rlMessageCheck = ViewBindings.findChildViewById(rootView, id);
            if (rlMessageCheck == null) {
                break missingId;
            }

            id = R.id.sb_message_check;
            SwitchButton sbMessageCheck = ViewBindings.findChildViewById(rootView, id);
            if (sbMessageCheck == null) {
                break missingId;
            }

            id = R.id.tv_add_no_disturb;
            TextView tvAddNoDisturb = ViewBindings.findChildViewById(rootView, id);
            if (tvAddNoDisturb == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The cast throws ClassCastException if
            // the layout's top element is not a RelativeLayout.
            return new PersonalActivityNodisturbListBinding((RelativeLayout) rootView, actionBarLayout,
                    cvRecyclerNoDisturbList, recyclerNoDisturbList, rlAdd, rlMessageCheck, sbMessageCheck,
                    tvAddNoDisturb, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view instead of printing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
