/*
 * Lists the scheduled do-not-disturb periods, showing each period's time range, its repeat days
 * and how many devices it covers. Row taps and long-presses go to listeners set from outside. The
 * constructor reads the system 12/24-hour setting once and builds the time formats. Each bind then
 * turns the stored HH:mm start and end into display text with a today or next-day label. The click
 * handlers read the row's adapter position at tap time and pass on the bean at that position; the
 * long-press also passes the time text shown in the row.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.message.R;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NodisturbAlarmListAdapter extends RecyclerView.Adapter<NodisturbAlarmListAdapter.ViewHolder> {

    private Context context;

    private List<DeviceAlarmNotDisturbVO> items;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;

    /**
     * sf24 parses the stored HH:mm times, and sf12 reformats them when the device uses 12-hour
     * time.
     */
    SimpleDateFormat sf12;
    SimpleDateFormat sf24;
    boolean is12 = false;

    public NodisturbAlarmListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        //根据时间格式给出时间显示格式
        String bestDateTime12 = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hh:mm aa");
        // Uses the locale's best pattern for hours, minutes and AM/PM; if SimpleDateFormat rejects
        // that pattern, the fixed hh:mm aa pattern is used instead.
        try {
            sf12 = new SimpleDateFormat(bestDateTime12);
        } catch (Exception e) {
            sf12 = new SimpleDateFormat("hh:mm aa");
        }
        sf24 = new SimpleDateFormat("HH:mm");

        // Read once here, so a later change to the system setting shows only in a new adapter;
        // anything other than "12", including a missing value, means 24-hour display.
        String timeFormatString = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if ("12".equals(timeFormatString)) {
            is12 = true;
        } else {
            is12 = false;
        }
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Runs after the base call has bound the row: a lone row is rounded all round, the first
        // and last rows get rounded tops and bottoms, and middle rows get back the background
        // saved when the holder was built, since a recycled holder may still carry a rounded
        // shape.
        if (position == 0 && position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackground(holder.defaultBackground);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; a null list shows zero rows.
     */
    public void refreshAdapter(List<DeviceAlarmNotDisturbVO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.personal_item_nodisturb_alarm_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DeviceAlarmNotDisturbVO bean = items.get(position);
        String sb = "";
        // In 12-hour mode both times are parsed and reformatted and joined as start, dash, label,
        // a space and the end, and on a parse failure the text stays empty; in 24-hour mode the
        // raw strings are used with no space, so 22:00 to 07:00 gives 22:00, a dash, the next-day
        // label, then 07:00.
        if (is12) {
            try {
                Date beginTime = sf24.parse(bean.getStartTime());
                Date endTime = sf24.parse(bean.getEndTime());
                String time1 = sf12.format(beginTime);
                String time2 = sf12.format(endTime);
                sb = time1 + "-" + judgeDay(bean.getStartTime(), bean.getEndTime()) + " " + time2;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            sb = bean.getStartTime() + "-" + judgeDay(bean.getStartTime(), bean.getEndTime()) + bean.getEndTime();
        }
        holder.tvSchedulerTime.setText(sb);
        setRepeateTime(holder.tvSchedulerloops, bean.getLoops());
        // Periods that cover all devices show a fixed tip; otherwise devIds is parsed as a JSON
        // array and its length fills the count in the tip text.
        if (bean.isAllDevIds()){
            holder.tvSchedulerDevice.setText(context.getResources().getString(R.string.thing_message_all_device_dnd_tip));
        } else {
            JSONArray array = JSON.parseArray(bean.getDevIds());
            holder.tvSchedulerDevice.setText(String.format(context.getResources().getString(R.string.thing_message_dnd_device_count_tip), array.size()));
        }
        final String finalSb = sb;
        // The position is read at click time and NO_POSITION is skipped, so a row that is being
        // removed or moved doesn't pass a stale index; returning true consumes the long-press, so
        // no click follows it.
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemLongClickListener.OnItemLongClick(pos, items.get(pos), finalSb);
                }
                return true;
            }
        });

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.OnItemClick(pos, items.get(pos));
                }
            }
        });
    }

    /**
     * The repeat string holds seven 0/1 characters: all ones, the middle five only, the first and
     * last only, and all zeros map to fixed labels, and any other pattern is spelled out by
     * CommonUtil.getRepeatString.
     */
    private void setRepeateTime(TextView tv, String time) {
        if (TextUtils.equals(time, "1111111")) {
            tv.setText(com.calverex.smart.base.R.string.everyday);
        } else if (TextUtils.equals(time, "0111110")) {
            tv.setText(com.calverex.smart.base.R.string.weekday);
        } else if (TextUtils.equals(time, "1000001")) {
            tv.setText(com.calverex.smart.base.R.string.weekend);
        } else if (TextUtils.equals(time, "0000000")) {
            tv.setText(com.calverex.smart.base.R.string.clock_timer_once);
        } else {
            tv.setText(CommonUtil.getRepeatString(context, time));
        }
    }

    /**
     * Compares zero-padded HH:mm strings as text, which orders them like times: an end before the
     * start, such as 22:00 to 07:00, gets the next-day label, while an equal or later end gets the
     * today label.
     */
    private String judgeDay(String from, String to) {
        String i = "";
        if (to.compareTo(from) < 0) {
            i = context.getResources().getString(R.string.scene_next_day);
        } else {
            i = context.getResources().getString(R.string.scene_today);
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSchedulerloops;
        TextView tvSchedulerTime;
        TextView tvSchedulerDevice;
        RelativeLayout relativeLayout;
        /**
         * The background from the inflated layout, saved so that middle rows can be reset to it
         * after a rounded shape was applied.
         */
        Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            tvSchedulerloops = (TextView) itemView.findViewById(R.id.tv_scheduler_loops);
            tvSchedulerTime = (TextView) itemView.findViewById(R.id.tv_scheduler_time);
            tvSchedulerDevice = (TextView) itemView.findViewById(R.id.tv_scheduler_device);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    public interface OnItemLongClickListener {
        /**
         * finalSb is the time-range text built for the row at bind time.
         */
        void OnItemLongClick(int position, DeviceAlarmNotDisturbVO bean, String finalSb);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, DeviceAlarmNotDisturbVO bean);
    }

}
