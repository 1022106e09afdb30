/*
 * Presents the supported playback event types as a multi-select checklist. The adapter keeps the
 * type list and a map of selected types keyed by event id; update replaces the list, clears the
 * map and then selects every type. Tapping a row toggles its id in the map and rebinds all rows so
 * the check marks follow; getSelectedEvents hands out a copy of the current selection.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public  class PlayBackEventAdapter extends RecyclerView.Adapter<PlayBackEventAdapter.EventHolderView> {
    private LayoutInflater mInflater;
    private List<PlayBackSupportEventBean> datas = new CopyOnWriteArrayList<>();
    /**
     * Keyed by event id, so two beans sharing an id count as one selection and the later one
     * stored wins.
     */
    private Map<Integer, PlayBackSupportEventBean> selectedMap = new ConcurrentHashMap<>();

    public PlayBackEventAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * With null data the old list and selection stay, yet selectAll still runs, so every current
     * type ends up selected again.
     */
    public void update(List<PlayBackSupportEventBean> data) {
        if (data != null) {
            selectedMap.clear();
            datas.clear();
            datas.addAll(data);
        }
        selectAll();
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (PlayBackSupportEventBean playBackSupportEventBean : datas) {
            selectedMap.put(playBackSupportEventBean.getEventId(), playBackSupportEventBean);
        }
    }

    public List<PlayBackSupportEventBean> getSelectedEvents() {
        // Returns a fresh list, so callers may change it freely; its order follows the map's
        // iteration, not the row order.
        ArrayList<PlayBackSupportEventBean> selectedEvents = new ArrayList<>(selectedMap.values());
        return selectedEvents;
    }


    @Override
    public EventHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolderView(mInflater
                .inflate(R.layout.playback_event_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolderView holder, int position) {
        PlayBackSupportEventBean bean = datas.get(position);
        holder.tv_type.setText(bean.getDesc());
        if (selectedMap.containsKey(bean.getEventId())) {
            holder.iv_status.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift when toggled.
            holder.iv_status.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this type in or out of the selection, then rebinds every row to refresh
                // the markers.
                if (selectedMap.containsKey(bean.getEventId())) {
                    selectedMap.remove(bean.getEventId());
                } else {
                    selectedMap.put(bean.getEventId(), bean);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class EventHolderView extends RecyclerView.ViewHolder {
        public View line;
        public TextView tv_type;
        public ImageView iv_status;

        public EventHolderView(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            tv_type = view.findViewById(R.id.tv_type);
            iv_status = view.findViewById(R.id.iv_status);
        }
    }
}
