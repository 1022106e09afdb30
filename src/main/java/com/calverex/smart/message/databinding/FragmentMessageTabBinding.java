/*
 * Binds the message tab fragment layout to typed fields: a root ConstraintLayout, an alarm tip
 * view and a ScrollViewPager. The inflate overloads feed the inflated root into bind, which
 * resolves the two children in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.AlarmRemindTipView;
import com.calverex.smart.uispecs.component.ScrollViewPager;

public final class FragmentMessageTabBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * Holds the same object as rootView; bind passes its single cast into both constructor slots.
     */
    public final ConstraintLayout fragmentMessageTab;
    public final AlarmRemindTipView tvAlarmTip;
    public final ScrollViewPager vpMessage;

    private FragmentMessageTabBinding(ConstraintLayout rootView, ConstraintLayout fragmentMessageTab, AlarmRemindTipView tvAlarmTip, ScrollViewPager vpMessage) {
        this.rootView = rootView;
        this.fragmentMessageTab = fragmentMessageTab;
        this.tvAlarmTip = tvAlarmTip;
        this.vpMessage = vpMessage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentMessageTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMessageTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root; attaching
        // happens below only on request, and a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.fragment_message_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMessageTabBinding bind(View rootView) {
        // Unlike its sibling bindings, this one casts the root before any lookup, so a root of the
        // wrong type throws ClassCastException even when both children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.tvAlarmTip;
        AlarmRemindTipView tvAlarmTip = (AlarmRemindTipView) ViewBindings.findChildViewById(rootView, id);
        if (tvAlarmTip != null) {
            int id2 = R.id.vp_message;
            ScrollViewPager vpMessage = (ScrollViewPager) ViewBindings.findChildViewById(rootView, id2);
            if (vpMessage != null) {
                return new FragmentMessageTabBinding(constraintLayout, constraintLayout, tvAlarmTip, vpMessage);
            }
            // Reached only when tvAlarmTip was found and vp_message was not, so the error names
            // vp_message.
            id = id2;
        }
        // With both children missing, the message names tvAlarmTip, because that lookup runs
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
