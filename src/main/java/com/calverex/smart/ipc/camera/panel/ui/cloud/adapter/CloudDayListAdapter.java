/*
 * Shows the row of days that have cloud recordings. Each day's style follows its bean's STATUS. A
 * tap marks the tapped day SELECT and every other day in the adapter's list UN_SELECT, changing
 * the shared beans, and then reports the day to the listener. The adapter does not redraw after
 * changing statuses, so the new styles appear only when the rows are bound again, for example
 * after updateData or notifyDataSetChanged.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CloudDayListAdapter extends RecyclerView.Adapter<CloudDayListAdapter.ViewHolder> {
    private List<CloudDayBean> mCloudDays;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        ViewHolder(View view) {
            super(view);
            mTv = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_day);
            // The same fixed content description is set once per holder, not per day.
            mTv.setContentDescription("thing_ipc_cloud_date");
        }

        public void update(final CloudDayBean day) {
            mTv.setText(day.getMonthAndDay());
            setBtStatus(mTv, day.getStatus());
            // The bound bean is stored as the row's tag, so other code holding the view can read
            // the day back.
            itemView.setTag(day);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap does nothing, and statuses stay unchanged too. Beans
                    // are compared by identity, so exactly one day becomes SELECT when the tapped
                    // bean is in the list.
                    if (mOnItemClickListener != null) {
                        for (CloudDayBean cloudDay : mCloudDays) {
                            if (day == cloudDay) {
                                cloudDay.setStatus(CloudDayBean.STATUS.SELECT);
                            } else {
                                cloudDay.setStatus(CloudDayBean.STATUS.UN_SELECT);
                            }
                        }
                        mOnItemClickListener.onClick(day);
                    }
                }
            });
        }
    }

    /**
     * SELECT sets the selected state, 17sp text, the theme's selected color and fake bold.
     * UN_SELECT sets 14sp, the normal color and no bold. setTextSize(float) reads these values as
     * sp. Any other status leaves the view's styling as it is.
     */
    public static void setBtStatus(TextView btn, CloudDayBean.STATUS status) {
        switch (status) {
            case SELECT: {
                btn.setSelected(true);

                //设置文字大小
                btn.setTextSize(17);
                //设置文字颜色
                btn.setTextColor(ThemeUtils.getTypedValueByAttribute(btn.getContext(), R.attr.camera_cloud_day_selected_text_color).data);
                //设置文字加粗
                btn.getPaint().setFakeBoldText(true);
            }
            break;

            case UN_SELECT:{
                btn.setSelected(false);

                //设置文字大小
                btn.setTextSize(14);
                //设置文字颜色
                btn.setTextColor(ThemeUtils.getTypedValueByAttribute(btn.getContext(), R.attr.camera_cloud_day_normal_text_color).data);
                //设置文字取消加粗
                btn.getPaint().setFakeBoldText(false);
            }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        void onClick(CloudDayBean day);
    }

    public CloudDayListAdapter(Context context, OnItemClickListener onItemClick) {
        this.mInflater = LayoutInflater.from(context);
        mCloudDays = new ArrayList<>();
        synchronized (CloudDayListAdapter.this) {
            this.mOnItemClickListener = onItemClick;
        }
    }

    /**
     * A null list keeps the current days but still refreshes. Otherwise the contents are replaced,
     * while the beans are shared with the caller, and taps later change their statuses.
     */
    public void updateData(List<CloudDayBean> cloudDays) {
        if(cloudDays != null) {
            mCloudDays.clear();
            mCloudDays.addAll(cloudDays);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloudDayListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(com.calverex.smart.ipc.camera.panel.ui.R.layout.camera_newui_cloud_days_recycle_item,
                viewGroup, false);
        return new CloudDayListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudDayListAdapter.ViewHolder viewHolder, int position) {
        CloudDayBean day = mCloudDays.get(position);
        viewHolder.update(day);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if the list is null, although the constructor always creates it.
        return mCloudDays != null ? mCloudDays.size() : 0;
    }
}
