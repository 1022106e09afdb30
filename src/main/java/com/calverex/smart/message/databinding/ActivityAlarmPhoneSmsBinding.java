/*
 * Binds the widgets of the alarm phone and SMS screen layout to typed public fields, so callers
 * avoid repeated findViewById calls. Both inflate overloads funnel into bind, which looks up
 * fourteen required children by resource ID, one after another, and builds the instance only when
 * every lookup succeeds. If any child is absent, bind reports the first missing ID through a
 * NullPointerException instead of returning a partly filled binding. The root ConstraintLayout is
 * held twice: privately for getRoot and publicly as activityAlarmPhoneSms.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.ServiceTipTextView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;

public final class ActivityAlarmPhoneSmsBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind sets it to the very view it was given, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final View actionBarLayout;
    /**
     * Holds the same object as rootView, because bind passes its single ConstraintLayout cast into
     * both constructor slots.
     */
    public final ConstraintLayout activityAlarmPhoneSms;
    public final LinearLayout emptyLayout;
    public final LinearLayout layoutServer;
    public final RecyclerView rvDeviceList;
    public final RecyclerView rvRemindList;
    public final SwipeToLoadLayout swipeLayoutContainer;
    public final TextView swipeLoadMoreFooter;
    public final RelativeLayout swipeTarget;
    public final TextView tvAudition;
    public final TextView tvDeviceTip;
    public final TextView tvFamily;
    public final TextView tvOpenServer;
    public final ServiceTipTextView tvServiceTip;
    public final View viewMiddle;

    /**
     * Private, so bind is the only way to create an instance; since bind checks each child for
     * null first, every field is non-null once construction succeeds.
     */
    private ActivityAlarmPhoneSmsBinding(ConstraintLayout rootView, View actionBarLayout, ConstraintLayout activityAlarmPhoneSms, LinearLayout emptyLayout, LinearLayout layoutServer, RecyclerView rvDeviceList, RecyclerView rvRemindList, SwipeToLoadLayout swipeLayoutContainer, TextView swipeLoadMoreFooter, RelativeLayout swipeTarget, TextView tvAudition, TextView tvDeviceTip, TextView tvFamily, TextView tvOpenServer, ServiceTipTextView tvServiceTip, View viewMiddle) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.activityAlarmPhoneSms = activityAlarmPhoneSms;
        this.emptyLayout = emptyLayout;
        this.layoutServer = layoutServer;
        this.rvDeviceList = rvDeviceList;
        this.rvRemindList = rvRemindList;
        this.swipeLayoutContainer = swipeLayoutContainer;
        this.swipeLoadMoreFooter = swipeLoadMoreFooter;
        this.swipeTarget = swipeTarget;
        this.tvAudition = tvAudition;
        this.tvDeviceTip = tvDeviceTip;
        this.tvFamily = tvFamily;
        this.tvOpenServer = tvOpenServer;
        this.tvServiceTip = tvServiceTip;
        this.viewMiddle = viewMiddle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the inflater has no ViewGroup to build layout params for the root, and
     * nothing is attached.
     */
    public static ActivityAlarmPhoneSmsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the real parent even when attachToParent is false still lets the inflater create
     * LayoutParams that fit that parent.
     */
    public static ActivityAlarmPhoneSmsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than the parent, which is what bind needs; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_alarm_phone_sms, parent, false);
        // A null parent combined with attachToParent true fails here with a NullPointerException
        // from the addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, so the order below decides which ID is
     * reported when several are missing. The variable id always holds the ID of the lookup being
     * tried.
     */
    public static ActivityAlarmPhoneSmsBinding bind(View rootView) {
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            // The cast comes only after the action bar lookup succeeds, so a missing action bar is
            // reported as a missing view even if the root is not a ConstraintLayout; past this
            // point, a wrong root type throws ClassCastException.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            int id2 = R.id.emptyLayout;
            LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
            if (emptyLayout != null) {
                int id3 = R.id.layoutServer;
                LinearLayout layoutServer = (LinearLayout) ViewBindings.findChildViewById(rootView, id3);
                if (layoutServer != null) {
                    int id4 = R.id.rvDeviceList;
                    RecyclerView rvDeviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id4);
                    if (rvDeviceList != null) {
                        int id5 = R.id.rvRemindList;
                        RecyclerView rvRemindList = (RecyclerView) ViewBindings.findChildViewById(rootView, id5);
                        if (rvRemindList != null) {
                            int id6 = R.id.swipeLayoutContainer;
                            SwipeToLoadLayout swipeLayoutContainer = (SwipeToLoadLayout) ViewBindings.findChildViewById(rootView, id6);
                            if (swipeLayoutContainer != null) {
                                int id7 = R.id.swipe_load_more_footer;
                                TextView swipeLoadMoreFooter = (TextView) ViewBindings.findChildViewById(rootView, id7);
                                if (swipeLoadMoreFooter != null) {
                                    int id8 = R.id.swipe_target;
                                    RelativeLayout swipeTarget = (RelativeLayout) ViewBindings.findChildViewById(rootView, id8);
                                    if (swipeTarget != null) {
                                        int id9 = R.id.tvAudition;
                                        TextView tvAudition = (TextView) ViewBindings.findChildViewById(rootView, id9);
                                        if (tvAudition != null) {
                                            int id10 = R.id.tvDeviceTip;
                                            TextView tvDeviceTip = (TextView) ViewBindings.findChildViewById(rootView, id10);
                                            if (tvDeviceTip != null) {
                                                int id11 = R.id.tvFamily;
                                                TextView tvFamily = (TextView) ViewBindings.findChildViewById(rootView, id11);
                                                if (tvFamily != null) {
                                                    int id12 = R.id.tvOpenServer;
                                                    TextView tvOpenServer = (TextView) ViewBindings.findChildViewById(rootView, id12);
                                                    if (tvOpenServer != null) {
                                                        int id13 = R.id.tvServiceTip;
                                                        ServiceTipTextView tvServiceTip = (ServiceTipTextView) ViewBindings.findChildViewById(rootView, id13);
                                                        if (tvServiceTip != null) {
                                                            int id14 = R.id.view_middle;
                                                            View viewMiddle = ViewBindings.findChildViewById(rootView, id14);
                                                            if (viewMiddle != null) {
                                                                // The root is passed as both rootView and
                                                                // activityAlarmPhoneSms; the other twelve views fill
                                                                // the remaining fields in declaration order.
                                                                return new ActivityAlarmPhoneSmsBinding(constraintLayout, actionBarLayout, constraintLayout, emptyLayout, layoutServer, rvDeviceList, rvRemindList, swipeLayoutContainer, swipeLoadMoreFooter, swipeTarget, tvAudition, tvDeviceTip, tvFamily, tvOpenServer, tvServiceTip, viewMiddle);
                                                            }
                                                            // Each else branch copies the ID of the lookup that
                                                            // just returned null into id, so control drops to
                                                            // the single throw below carrying that ID.
                                                            id = id14;
                                                        } else {
                                                            id = id13;
                                                        }
                                                    } else {
                                                        id = id12;
                                                    }
                                                } else {
                                                    id = id11;
                                                }
                                            } else {
                                                id = id10;
                                            }
                                        } else {
                                            id = id9;
                                        }
                                    } else {
                                        id = id8;
                                    }
                                } else {
                                    id = id7;
                                }
                            } else {
                                id = id6;
                            }
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // For example, if the first eight lookups succeed and tvAudition is absent, id becomes
        // id9, the ID of tvAudition, and the message ends with that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
