/*
 * Lists time scale choices and tracks one selected value rather than an index. Binding compares
 * each item's value with it, and a tap selects the item and reports its value. Callers can select
 * by value or pick the first enabled item, and can switch every item's enabled state at once. The
 * selected index is found again by scanning whenever it is needed.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.util.List;

/**
 * description: 时间刻度选择的Adapter
 */
public class TimeScaleAdapter extends RecyclerView.Adapter<TimeScaleAdapter.ViewHolder> {
    private final List<TimeScaleItem> mItems;
    private final OnItemClickListener mListener;
    private ThingTimelineUnitMode mCurrentSelectedValue = null; // 当前选中的值
    /**
     * Global switch that blocks taps on every item without changing how the items look.
     */
    private boolean itemClickable = true;

    public TimeScaleAdapter(List<TimeScaleItem> items, OnItemClickListener listener) {
        this.mItems = items;
        this.mListener = listener;
    }

    public void setItemClickable(boolean enable){
        this.itemClickable = enable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_storage_time_scale_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeScaleItem item = mItems.get(position);
        holder.textView.setText(item.getDisplayText());

        // Identity comparison; with nothing selected, only an item whose value is null would show
        // as selected.
        boolean isSelected = item.value == mCurrentSelectedValue;
        holder.textView.setSelected(isSelected);
        holder.textView.setEnabled(item.enabled);
        holder.itemView.setEnabled(item.enabled);
        holder.itemView.setAlpha(item.enabled ? 1.0f : 0.5f);

        // position is fixed when the row is bound; a click selects that index and passes the
        // item's value to the listener.
        holder.itemView.setOnClickListener(v -> {
            // Disabled items ignore taps, and so do all items while clicks are turned off.
            if(!itemClickable || !item.enabled)return;
            setSelectedIndexInternal(position);
            if (mListener != null) {
                mListener.onItemClick(item.value);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    // 内部方法：设置选中项并刷新
    private void setSelectedIndexInternal(int position) {
        if (position >= 0 && position < mItems.size()) {
            // Both the old and the new row are rebound so the highlight moves; reselecting the
            // current item rebinds the same row twice.
            int oldSelected = getSelectedIndex();
            mCurrentSelectedValue = mItems.get(position).value;
            notifyItemChanged(oldSelected);
            notifyItemChanged(position);
        }
    }

    // 外部调用：通过值设置选中项
    public void setSelectedValue(ThingTimelineUnitMode value) {
        // A value not found in the list leaves the current selection unchanged.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).value == value) {
                setSelectedIndexInternal(i);
                return;
            }
        }
    }

    // 获取当前选中的值
    public ThingTimelineUnitMode getSelectedValue() {
        return mCurrentSelectedValue;
    }

    // 获取当前选中项索引
    public int getSelectedIndex() {
        // Returns the first matching index, or -1 when the selected value is not in the list.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).value == mCurrentSelectedValue) {
                return i;
            }
        }
        return -1;
    }

    // 滚动到当前选中项
    public void scrollToSelected(RecyclerView recyclerView) {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex >= 0) {
            recyclerView.scrollToPosition(selectedIndex);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_storage_time_scale);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThingTimelineUnitMode item);
    }

    // 时间刻度项
    public static class TimeScaleItem {
        public final ThingTimelineUnitMode value;
        public String display;
        public boolean enabled = true; // 默认可用

        public TimeScaleItem(ThingTimelineUnitMode value, String display) {
            this.value = value;
            this.display = display;
        }

        public String getDisplayText() {
            return display;
        }
    }

    // 动态更新所有项的可用状态
    public void setAllItemsEnabled(boolean enabled) {
        // Every row is rebound because every item may have changed; the selection is kept even if
        // its item is now disabled.
        for (TimeScaleItem item : mItems) {
            item.enabled = enabled;
        }
        notifyDataSetChanged();
    }

    // 选中第一个可用项
    public void selectFirstEnabledItem() {
        // If no item is enabled, nothing changes.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).enabled) {
                setSelectedIndexInternal(i);
                return;
            }
        }
    }
}
