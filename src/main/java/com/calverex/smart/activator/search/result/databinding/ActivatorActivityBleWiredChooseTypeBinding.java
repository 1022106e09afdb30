package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calverex.smart.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/**
 * View binding of layout activator_activity_ble_wired_choose_type.
 */
public final class ActivatorActivityBleWiredChooseTypeBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ThingCommonToolbar toolbar;
    public final LinearLayout lvWiredWay;
    public final LinearLayout lvWirelessWay;

    private ActivatorActivityBleWiredChooseTypeBinding(LinearLayout rootView, ThingCommonToolbar toolbar,
                                                       LinearLayout lvWiredWay, LinearLayout lvWirelessWay) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.lvWiredWay = lvWiredWay;
        this.lvWirelessWay = lvWirelessWay;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivatorActivityBleWiredChooseTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivatorActivityBleWiredChooseTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activator_activity_ble_wired_choose_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivatorActivityBleWiredChooseTypeBinding bind(View rootView) {
        ThingCommonToolbar toolbar = rootView.findViewById(R.id.toolbar);
        LinearLayout wired = rootView.findViewById(R.id.lv_wired_way);
        LinearLayout wireless = rootView.findViewById(R.id.lv_wireless_way);
        if (toolbar == null || wired == null || wireless == null) {
            throw new NullPointerException("Missing required view in activator_activity_ble_wired_choose_type");
        }
        return new ActivatorActivityBleWiredChooseTypeBinding((LinearLayout) rootView, toolbar, wired, wireless);
    }
}
