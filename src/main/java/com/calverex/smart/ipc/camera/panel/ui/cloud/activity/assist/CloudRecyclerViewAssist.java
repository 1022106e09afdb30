/*
 * Drives the screen's day strip and its event list from four views looked up once in the
 * constructor. Any of them may be missing, and every method checks for that. init must run first
 * to create the adapters; before that, data updates only store the day list. The days list is
 * shared state: updateDayListView replaces it, and setSelectDayView rewrites each bean's status in
 * place. Taps go to the presenter first (select a day, play a range), then the list marks the
 * tapped item.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.adapter.CloudDayListAdapter;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.CenterLayoutManager;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.TimeRangeListAdapter;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;

import java.util.List;

/**
 * The lists of the standalone cloud screen: the cloud days (a tap selects the day) and the events
 * of the selected day (a tap plays it).
 */
public class CloudRecyclerViewAssist {
    private final Activity activity;
    /**
     * Typed fully here while the constructor takes the raw type, hence the suppressed unchecked
     * warning.
     */
    private final ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter;
    private RecyclerView dayListView;
    private RecyclerView timeRangeListView;
    private View emptyView;
    private View timeBarContainer;
    private CloudDayListAdapter dayAdapter;
    private TimeRangeListAdapter timeRangeAdapter;
    /**
     * The list last given to updateDayListView; the day-tap handler and setSelectDayView both read
     * it.
     */
    private List<CloudDayBean> days;

    @SuppressWarnings("unchecked")
    public CloudRecyclerViewAssist(Activity activity, ICameraCloudPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        // findViewById returns null when the layout lacks the id, which is why every method below
        // checks.
        dayListView = activity.findViewById(R.id.rv_day_list);
        timeRangeListView = activity.findViewById(R.id.rv_cloud_record_list);
        emptyView = activity.findViewById(R.id.ll_cloud_record_empty);
        timeBarContainer = activity.findViewById(R.id.fl_time_bar_container);
    }

    /**
     * Call before updateDayListView or updateTimeRangeList; until then both adapters are null and
     * their updates are skipped.
     */
    public void init(String devId, int screenWidth) {
        if (dayListView != null) {
            dayListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dayAdapter = new CloudDayListAdapter(activity, day -> {
                // The presenter learns of the day before it is marked. indexOf finds the tapped
                // bean only if it is in days; otherwise it gives -1, which setSelectDayView
                // ignores.
                presenter.selectCloudDay(day);
                if (days != null) {
                    setSelectDayView(days.indexOf(day));
                }
            });
            dayListView.setAdapter(dayAdapter);
        }
        if (timeRangeListView != null) {
            timeRangeListView.setLayoutManager(new CenterLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            timeRangeAdapter = new TimeRangeListAdapter(activity, timeRangeListView, devId, (data, position) -> {
                presenter.playByTimeRangeData(data);
                // timeRangeAdapter is read when a tap happens, by which time it has been assigned.
                timeRangeAdapter.setSelectedPosition(position);
            }, presenter);
            // Each device's flip setting is read once here, so a later change to it is not seen
            // until init runs again.
            timeRangeAdapter.setFlipType(FlipUtils.getDeviceFlipType(devId));
            timeRangeListView.setAdapter(timeRangeAdapter);
        }
    }

    public void hideRangeListView(boolean hide) {
        if (timeRangeListView != null) {
            timeRangeListView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void updateDayListView(int selectDay, List<CloudDayBean> days) {
        // Stored even when the adapter is null, so a later tap or selection still works on this
        // list.
        this.days = days;
        if (dayAdapter != null) {
            dayAdapter.updateData(days);
        }
        setSelectDayView(selectDay);
    }

    /** Marks the day at position as the selected one and scrolls to it. */
    public void setSelectDayView(int position) {
        // With no list, or a position out of range, the old marks stay. Otherwise, with 5 days and
        // position 2, index 2 becomes SELECT and the other four become UN_SELECT.
        if (days == null || position < 0 || position >= days.size()) {
            return;
        }
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setStatus(i == position ? CloudDayBean.STATUS.SELECT : CloudDayBean.STATUS.UN_SELECT);
        }
        if (dayAdapter != null) {
            // A full refresh, because any row's status may have changed.
            dayAdapter.notifyDataSetChanged();
        }
        if (dayListView != null) {
            dayListView.scrollToPosition(position);
        }
    }

    public void listDataEmpty(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // An empty result shows emptyView and hides the list; a non-empty one does the reverse.
        hideRangeListView(empty);
    }

    public void updateTimeRangeList(List<TimeRangeBean> timeRanges, List<CloudTimeRangeGroupBean> groups,
                                    long currentTimeStamp, String encryptKey) {
        // Shows the list before filling it, which undoes an earlier listDataEmpty(true) or
        // screenChange(false).
        hideRangeListView(false);
        if (timeRangeAdapter != null) {
            // The presenter's selected AI codes reach the adapter before the new ranges do.
            timeRangeAdapter.setSelectedAICodes(presenter.getSelectedAiCodes());
            timeRangeAdapter.updateData(timeRanges, encryptKey);
            // currentTimeStamp goes to the adapter unchanged, while scrollSelectedPotion below
            // divides by 1000, so callers pass the unit each method expects.
            timeRangeAdapter.scrollSelectedPotion(currentTimeStamp);
        }
    }

    public void scrollSelectedPotion(long timestamp) {
        if (timeRangeAdapter != null) {
            // Turns milliseconds into seconds by integer division: 12,345,678 ms becomes 12,345 s,
            // and the remainder is dropped.
            timeRangeAdapter.scrollSelectedPotion(timestamp / 1000);
        }
    }

    public void setTimeBarViewVisibility(int visibility) {
        if (timeBarContainer != null) {
            timeBarContainer.setVisibility(visibility);
        }
    }

    public void screenChange(boolean isPortrait) {
        if (dayListView != null) {
            dayListView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        }
        // Landscape hides both lists. Returning to portrait shows the range list whatever
        // listDataEmpty last set.
        hideRangeListView(!isPortrait);
    }
}
