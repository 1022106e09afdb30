/*
 * Binds SettingItem rows into recycled row views and turns user actions into OnItemOperateListener
 * calls. setItems replaces the whole list and redraws it. Each bind shows only the widgets the
 * row's type needs and attaches fresh listeners that capture that row. Tapping a switch or check
 * row toggles its box, which then reports through the box's listener. Tapping any other row,
 * progress rows included, reports onClick.
 */
package com.calverex.smart.camera.uiview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a settings list and reports what the user does with them.
 */
public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.Holder> {
    private final List<SettingItem> items = new ArrayList<>();
    private final OnItemOperateListener listener;

    public SettingListAdapter(OnItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries, so later changes to the caller's list show only after another setItems;
     * null leaves the list empty.
     */
    public void setItems(List<SettingItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it show only after the adapter is
     * notified.
     */
    public List<SettingItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SettingItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.value.setVisibility(item.getType() == SettingItem.Type.NORMAL ? View.VISIBLE : View.GONE);
        // The value text is set even when the view is hidden, so a recycled view never keeps an
        // earlier row's text.
        holder.value.setText(item.getValue());
        boolean toggle = item.getType() == SettingItem.Type.SWITCH || item.getType() == SettingItem.Type.CHECK;
        // The old listener is removed before setChecked, so restoring state on a recycled view
        // does not report a change for the new row.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(toggle ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isOn());
        holder.check.setOnCheckedChangeListener((CompoundButton b, boolean on) -> {
            if (item.getType() == SettingItem.Type.SWITCH) {
                listener.onSwitched(item.getId(), on);
            } else {
                listener.onChecked(item.getId(), on);
            }
        });
        // Removed for the same reason before max and progress are restored.
        holder.seek.setOnSeekBarChangeListener(null);
        holder.seek.setVisibility(item.getType() == SettingItem.Type.PROGRESS ? View.VISIBLE : View.GONE);
        // Max is set before progress because a SeekBar clamps progress to its current max. For
        // example, a value of 150 with a max of 200 would otherwise be cut to the old max.
        holder.seek.setMax(item.getMax());
        holder.seek.setProgress(item.getProgress());
        holder.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per drag, when the finger lifts, with the final value rather than
                // every step.
                listener.onProgressChanged(item.getId(), seekBar.getProgress());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (toggle) {
                // Toggling fires the box's change listener, so tapping the row and tapping the box
                // report the same way.
                holder.check.toggle();
            } else {
                listener.onClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's four widgets, looked up once per inflated view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final CheckBox check;
        final SeekBar seek;

        Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.camera_setting_item_title);
            value = itemView.findViewById(R.id.camera_setting_item_value);
            check = itemView.findViewById(R.id.camera_setting_item_check);
            seek = itemView.findViewById(R.id.camera_setting_item_seek);
        }
    }
}
