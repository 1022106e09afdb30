/*
 * Shows the days that have playback as a horizontal-style list of text cells and reports taps to a
 * listener. The adapter keeps its own list of day beans plus a selected-day string; binding a row
 * compares that string with the bean's year-month-day string to mark it selected or not, then
 * styles the cell from the bean's status. updateData replaces the list and, if the adapter is
 * attached and a day is selected, scrolls the RecyclerView to that day. setSelectTime changes the
 * selection and rebinds every row so the highlight moves.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放日期列表
 *
 */
public class PlayBackDayAdapter extends RecyclerView.Adapter<PlayBackDayAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private List<PlayBackDateBean> mDays;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; scrollToPosition does nothing while
     * it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Empty means no selection, in which case rows keep whatever status their bean already
     * carries.
     */
    private String selectDay = "";

    public PlayBackDayAdapter(Context context, OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        mDays = new ArrayList<>();
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Selected cells get 17sp bold text in the theme's selected color, unselected ones 14sp
     * regular in the normal color; a null status throws NullPointerException from the switch.
     */
    public static void setBtStatus(TextView button, PlayBackDateBean.STATUS status) {
        switch (status) {
            case SELECT:
                button.setSelected(true);
                button.setTextSize(17);
                button.setTextColor(ThemeUtils
                        .getTypedValueByAttribute(button.getContext(),
                                R.attr.camera_cloud_day_selected_text_color).data);
                button.getPaint().setFakeBoldText(true);
                break;
            case UN_SELECT:
                button.setSelected(false);
                button.setTextSize(14);
                button.setTextColor(ThemeUtils
                        .getTypedValueByAttribute(button.getContext(),
                                R.attr.camera_cloud_day_normal_text_color).data);
                button.getPaint().setFakeBoldText(false);
                break;
        }
    }

    /**
     * A null list keeps the current days, but the scroll to the selected day is still attempted.
     */
    public void updateData(List<PlayBackDateBean> data) {
        if (data != null) {
            mDays.clear();
            mDays.addAll(data);
        }
        scrollToPosition();
    }

    public boolean isEmpty() {
        return mDays.isEmpty();
    }

    /**
     * Rebinding all rows lets each one recompute SELECT or UN_SELECT against the new day.
     */
    public void setSelectTime(String selectDay){
        this.selectDay = selectDay;
        notifyDataSetChanged();
    }

    /**
     * Scrolls to the first day whose YMD string equals selectDay; if the second bean matches,
     * scrollPosition becomes 1 and the list scrolls there, while no match leaves -1 and nothing
     * moves.
     */
    private void scrollToPosition() {
        if (TextUtils.isEmpty(selectDay) || recyclerView == null || isEmpty()) {
            return;
        }
        int scrollPosition = -1;
        for (int i = 0; i < mDays.size(); i++) {
            PlayBackDateBean item = mDays.get(i);
            String ymdString = item.getYMDString();
            if (TextUtils.equals(selectDay, ymdString)) {
                scrollPosition = i;
                break;
            }
        }
        if (scrollPosition >= 0) {
            recyclerView.scrollToPosition(scrollPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater
                .inflate(com.calverex.smart.ipc.camera.panel.ui.R.layout.camera_newui_cloud_days_recycle_item,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(mDays.get(position));
    }

    @Override
    public int getItemCount() {
        return mDays != null ? mDays.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        ViewHolder(View view) {
            super(view);
            mTv = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_day);
            // Each row gets the same fixed content description, whatever day it shows.
            mTv.setContentDescription("thing_ipc_cloud_date");
        }

        public void update(PlayBackDateBean day) {
            // setStatus changes the bean itself, which is the same object the caller passed to
            // updateData, so the status persists outside the adapter.
            if (!TextUtils.isEmpty(selectDay)){
                String ymdString = day.getYMDString();
                if (TextUtils.equals(selectDay, ymdString)){
                    day.setStatus(PlayBackDateBean.STATUS.SELECT);
                }else {
                    day.setStatus(PlayBackDateBean.STATUS.UN_SELECT);
                }
            }
            mTv.setText(day.getMonthAndDay("."));
            setBtStatus(mTv, day.getStatus());
            itemView.setTag(day);
            // A new listener is set on each bind, capturing this bind's bean, so a recycled row
            // always reports the day it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(day);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(PlayBackDateBean day);
    }
}
