/*
 * Shows a list of one-off do-not-disturb durations with a cancel row at the end, and each row
 * shows a tick, a spinner or nothing according to its selected state (0 none, 1 loading, 2 done).
 * Tapping a duration row marks it as loading. It then asks the presenter to add a one-off period
 * for all devices, running from now to now plus a fixed number of hours, and ticks the row on
 * success. Tapping the cancel row removes the one-off period whose id is stored in shared
 * preferences. Both paths share the isLoading flag, which blocks further taps until a callback
 * ends. On success each path waits until the spinner has shown for at least 300 ms, then asks the
 * device list service to refresh.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.NodisturbSelectDevicesBean;
import com.calverex.smart.message.base.bean.TemperatureBean;
import com.calverex.smart.message.base.presenter.nodisturb.NoDisturbPresenter;
import com.calverex.smart.message.utils.NotificationSettingUtil;
import com.calverex.smart.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NoDisturbAlarmAdapter extends RecyclerView.Adapter<NoDisturbAlarmAdapter.NoDisturbViewHolder> {

    private Context context;
    private NoDisturbPresenter mPresenter;

    /**
     * Values written through setSelected on each TemperatureBean and read back by bind: 0 hides
     * both icons, 1 shows the spinner, 2 shows the tick.
     */
    private static final int SELECTED_NONE = 0;
    private static final int SELECTED_LOADING = 1;
    private static final int SELECTED_DOWN = 2;

    // 定义不同的ItemType
    private static final int TYPE_ONCE_ALARM = 3;
    /**
     * Also compared against row indexes: beforeSelect starts at this value, and the cancel success
     * path ticks the row whose index equals 4.
     */
    private static final int TYPE_CANCEL = 4;
    private List<TemperatureBean> items = new ArrayList<>();

    /**
     * Index of the row that was ticked when a cancel started, so a failed cancel can tick it
     * again; until a cancel finds a ticked row it stays 4.
     */
    Integer beforeSelect =TYPE_CANCEL;

    /**
     * True from a tap until its callback settles; both click paths return early while it is set,
     * so a second request cannot start while one is running.
     */
    private boolean isLoading = false;

    public NoDisturbAlarmAdapter(Context context,NoDisturbPresenter mPresenter) {
        this.context = context;
        this.mPresenter =mPresenter;
    }

    /**
     * Copies newItems into the existing list rather than keeping the caller's list; it does not
     * call notifyDataSetChanged itself.
     */
    public void updateList(List<TemperatureBean> newItems) {
        ArrayList<TemperatureBean> list = new ArrayList(newItems);
        items.clear();
        items.addAll(list);
    }

    @NonNull
    @Override
    public NoDisturbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_activity_nodisturb_item_option, parent, false);
        return new NoDisturbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoDisturbViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        int currentItemViewType = getItemViewType(position);
        // The first row gets the top-rounded shape and the last row the bottom-rounded one; with a
        // single row the first check wins, so that row gets only the top shape.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackgroundResource(com.calverex.smart.theme.R.color.thing_theme_color_b6);
        }
        TemperatureBean item = items.get(position);
        holder.textView.setText(item.getLabel());;
        holder.bind(item);
        switch (currentItemViewType) {
            case TYPE_ONCE_ALARM:
                // The listener captures the bind-time position, which decides both the hours sent
                // and which row is marked as loading.
                holder.itemView.setOnClickListener(v -> {
                    if (isLoading) return;
                    // Only the tapped row goes to loading; every other row, including an earlier
                    // tick, is cleared before the request is sent.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).setSelected(SELECTED_LOADING);
                        } else {
                            items.get(i).setSelected(SELECTED_NONE);
                        }
                    }
                    isLoading = true;
                    notifyDataSetChanged();
                    // The request always targets all devices, sent as the JSON form of a bean with
                    // the all-devices flag set.
                    NodisturbSelectDevicesBean build = new NodisturbSelectDevicesBean();
                    build.setAllDevIds(true);
                    String devIds = JSON.toJSONString(build);
                    int code;
                    // The row index picks the duration in hours: row 0 gives 1, row 1 gives 3, row
                    // 2 gives 12 and any later row gives 24; with five rows, row 3 is the last
                    // duration row and gets 24.
                    switch (position) {
                        case 0:
                            code = 1;
                            break;
                        case 1:
                            code = 3;
                            break;
                        case 2:
                            code = 12;
                            break;
                        default:
                            code = 24;
                    }
                    // Taken before the call so the success path can keep the spinner up for at
                    // least 300 ms.
                    long startTime = System.currentTimeMillis();
                    // The start is the current time from NotificationSettingUtil and the end is
                    // now plus the chosen hours; for example, tapping row 1 at 14:30 sends an end
                    // of 17:30 on the same day.
                    mPresenter.addOnceNodisturbAlarm(NotificationSettingUtil.getCurrentTime(), addHoursToCurrentTime(code),
                            devIds, new IBooleanCallback() {
                                @Override
                                public void onSuccess() {
                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    // Example: a reply after 120 ms leaves 180 ms to wait, while a
                                    // reply after 450 ms gives -150, which Math.max turns into an
                                    // immediate post.
                                    long remainingTime = 300 - elapsedTime;
                                    // new Handler() binds to the looper of the thread that runs
                                    // onSuccess, so that thread must have one.
                                    new Handler().postDelayed(() -> {
                                        isLoading = false;
                                        for (int i = 0; i < items.size(); i++) {
                                            // The tick goes to the holder's position at the moment
                                            // the delay ends, not to the position captured at the
                                            // tap.
                                            if (i == holder.getAdapterPosition()) {
                                                items.get(i).setSelected(SELECTED_DOWN);
                                            } else {
                                                items.get(i).setSelected(SELECTED_NONE);
                                            }
                                        }
                                        notifyDataSetChanged();
                                        AbsDeviceListService mDevService = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
                                        // Each link of the service chain is null-checked, so
                                        // without a registered device list service, config or
                                        // refresh action the refresh is skipped.
                                        if (mDevService != null && mDevService.getExternalDeviceListConfig() != null && mDevService.getExternalDeviceListConfig().getRefreshAction() != null) { // 刷新设备列表
                                            mDevService.getExternalDeviceListConfig().getRefreshAction().startRefresh(true, false);
                                        }
                                    }, Math.max(remainingTime, 0));
                                }

                                @Override
                                public void onError(String code, String error) {
                                    // On failure the tapped row is cleared and no earlier tick is
                                    // restored, so no row is left ticked.
                                    isLoading = false;
                                    items.get(position).setSelected(SELECTED_NONE);
                                    notifyDataSetChanged();
                                }
                            });
                });
                break;
            case TYPE_CANCEL:
                holder.itemView.setOnClickListener(v -> {
                    if (isLoading) return;
                    // A stored id of 0, or a row 4 that is already loading or ticked, makes the
                    // tap do nothing.
                    Long onceNodisturbId = ThingSecurityUserSharePreferenceUtil.getLong("once_nodisturb_id");
                    if (onceNodisturbId == 0L || items.get(4).isSelected() != 0) return; // 默认选中是取消
                    isLoading = true;
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).setSelected(SELECTED_LOADING);
                        } else {
                            // Remembers which row was ticked before it is cleared, so onError can
                            // put the tick back.
                            if(items.get(i).isSelected() ==2){
                                beforeSelect =i;
                            }
                            items.get(i).setSelected(SELECTED_NONE);
                        }
                    }
                    long startTime = System.currentTimeMillis();
                    notifyDataSetChanged();
                    mPresenter.removeOnceNodisturb(onceNodisturbId, new IBooleanCallback() {
                        @Override
                        public void onSuccess() {
                            long endTime = System.currentTimeMillis();
                            long elapsedTime = endTime - startTime;
                            long remainingTime = 300 - elapsedTime;
                            new Handler().postDelayed(() -> {
                                isLoading = false;
                                for (int i = 0; i < items.size(); i++) {
                                    // Compares the index with TYPE_CANCEL (4), so the row at index
                                    // 4 is ticked after a successful removal.
                                    if (i == TYPE_CANCEL) {
                                        items.get(i).setSelected(SELECTED_DOWN);
                                    } else {
                                        items.get(i).setSelected(SELECTED_NONE);
                                    }
                                }
                                notifyDataSetChanged();
                                AbsDeviceListService mDevService = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
                                if (mDevService != null && mDevService.getExternalDeviceListConfig() != null && mDevService.getExternalDeviceListConfig().getRefreshAction() != null) { // 刷新设备列表
                                    mDevService.getExternalDeviceListConfig().getRefreshAction().startRefresh(true, false);
                                }
                            }, Math.max(remainingTime, 0));
                        }

                        @Override
                        public void onError(String code, String error) {
                            isLoading = false;
                            items.get(position).setSelected(SELECTED_NONE);
                            // Restores the tick saved in beforeSelect and shows a short failure
                            // toast, which the duration path does not do.
                            items.get(beforeSelect).setSelected(SELECTED_DOWN);
                            notifyDataSetChanged();
                            ToastUtil.shortToast(context, context.getString(com.calverex.smart.base.R.string.fail));
                        }
                    });
                });
                break;

        }
    }

    /**
     * Formats the local time plus the given hours as yyyy-MM-dd HH:mm; Calendar.add carries into
     * the next day, so 23:15 plus 3 hours gives the following date at 02:15.
     */
    public static String addHoursToCurrentTime(int hours) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, hours); // 增加指定小时数
        return formatter.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_CANCEL;
        } else {
            return TYPE_ONCE_ALARM;
        }
    }

    static class NoDisturbViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView tickIcon;
        ProgressBar loading;

        NoDisturbViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTitle);
            tickIcon = itemView.findViewById(R.id.ivSelector);
            loading = itemView.findViewById(R.id.pbLoading);
        }

        /**
         * Maps the selected state to the two icons; any value other than 1 or 2 hides both.
         */
        public void bind(TemperatureBean item) {
            if (item.isSelected() == SELECTED_LOADING) {
                tickIcon.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            } else if (item.isSelected() == SELECTED_DOWN) {
                tickIcon.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            } else {
                tickIcon.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        }
    }
}
