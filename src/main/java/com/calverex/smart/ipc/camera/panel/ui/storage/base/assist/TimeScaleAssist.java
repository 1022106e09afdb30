/*
 * Builds a horizontal RecyclerView of six fixed timeline zoom choices, from 60 minutes down to 1
 * minute, each paired with a ThingTimelineUnitMode. Item clicks go straight to the listener passed
 * in, and callers drive the view through this class. setTimerBarUnitMode marks a mode and scrolls
 * it into view. The other setters forward enabling and clickability to TimeScaleAdapter, which
 * holds the selection state.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.assist;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.TimeScaleAdapter;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.TimeScaleSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeScaleAssist {
    private String BASETAG = "TimeScaleAssist";
    private final View mContainerView;

    private RecyclerView recyclerView;

    private TimeScaleAdapter adapter;

    /**
     * The constructor replaces this with a fixed-size Arrays.asList list, so adding or removing
     * items throws UnsupportedOperationException.
     */
    private List<TimeScaleAdapter.TimeScaleItem> timeList = new ArrayList<>();

    private Activity mActivity;

    public TimeScaleAssist(Activity activity,
                           View mContainerView, String timezoneId, String tag, TimeScaleAdapter.OnItemClickListener onItemClickListener) {
        this.BASETAG = tag + this.BASETAG;
        this.mActivity = activity;
        this.mContainerView = mContainerView;

        sharedPreferencesUtil = new SharedPreferencesUtil(activity, "storage");

        // Listed from coarsest to finest; each label is the minute count followed by the localized
        // minute suffix.
        timeList = Arrays.asList(
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_3600,
                        "60" + mActivity.getString(R.string.ipc_storage_time_scale_minute)),
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_1800,
                        "30" + mActivity.getString(R.string.ipc_storage_time_scale_minute)),
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_900,
                        "15" + mActivity.getString(R.string.ipc_storage_time_scale_minute)),
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_600,
                        "10" + mActivity.getString(R.string.ipc_storage_time_scale_minute)),
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_300,
                        "5" + mActivity.getString(R.string.ipc_storage_time_scale_minute)),
                new TimeScaleAdapter.TimeScaleItem(ThingTimelineUnitMode.Mode_60,
                        "1" + mActivity.getString(R.string.ipc_storage_time_scale_minute))
        );

        // The adapter is built from the finished list before the RecyclerView lookup, then
        // attached once the spacing decoration is in place.
        adapter = new TimeScaleAdapter(timeList, onItemClickListener);

        // 初始化 RecyclerView
        recyclerView = mContainerView.findViewById(R.id.rv_time_scale);
        // Spacing in pixels, read from a dp dimension resource so it scales with screen density.
        int marginPx = mActivity.getResources().getDimensionPixelSize(R.dimen.thing_dp_6);
        recyclerView.addItemDecoration(new TimeScaleSpacingItemDecoration(marginPx, true));
        recyclerView.setAdapter(adapter);
        // Horizontal and not reversed, so items run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                mActivity, RecyclerView.HORIZONTAL, false));
    }

    public void setEnableTimerScale(boolean enable) {
        adapter.setAllItemsEnabled(enable);
    }

    /**
     * Selection is set before scrolling so that scrollToSelected finds the new item.
     */
    public void setTimerBarUnitMode(ThingTimelineUnitMode mode) {
        adapter.setSelectedValue(mode);
        adapter.scrollToSelected(recyclerView);
    }

    public void setAdapterClickable(boolean clickable) {
        this.adapter.setItemClickable(clickable);
    }

    public void onDestroy() {
    }

    private SharedPreferencesUtil sharedPreferencesUtil;
}
