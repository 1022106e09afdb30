/*
 * Tracks, for local playback date switching, which days of the current month have recordings, on
 * top of the shared day-change behaviour in DayChangeAssistBase. The constructor passes the
 * "[PLAYBACK]" log prefix to that base.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地回放的 切日期
 */
public class PlaybackDayChangeAssist extends DayChangeAssistBase {

    private static final String TAG = "[PLAYBACK]" + PlaybackDayChangeAssist.class.getSimpleName();
    /**
     * Replaced as a whole on each update rather than merged.
     */
    private List<PlayBackDateBean> mDaysOfMonth = new ArrayList<>();

    public PlaybackDayChangeAssist(Activity activity, View container, String devId) {
        super(activity, container, devId, "[PLAYBACK]");
    }

    /**
     * 更新这个月有哪些天有视频
     */
    public void updateSelectDaysOfMonthDate(List<PlayBackDateBean> days) {
        // The list is cleared first, so a null argument leaves it empty and
        // isSelectDaysOfMonthEmpty then returns true.
        mDaysOfMonth.clear();
        if (null != days)
            mDaysOfMonth.addAll(days);
    }

    public boolean isSelectDaysOfMonthEmpty() {
        return mDaysOfMonth.isEmpty();
    }
}
