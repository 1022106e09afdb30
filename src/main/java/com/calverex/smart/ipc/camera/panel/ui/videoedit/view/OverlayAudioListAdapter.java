/*
 * Holds the track list and one selected index, and draws the selected row through the item view's
 * selected state. selectItem updates the selection, redraws the old and new rows, and then calls
 * the listener in order: the before-select notice first, then the download with a callback. The
 * callback checks that its selection is still current before it hands the track over, or before it
 * clears the selection on failure.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.panel.ui.databinding.VideoEditOverlayAudioItemBinding;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay audio tracks (number and name). Selecting one first tells the listener (the track is
 * switched on), then downloads it, and hands it over once it is there, unless another track was
 * selected meanwhile. selectItem(-1) clears the selection.
 */
public class OverlayAudioListAdapter extends RecyclerView.Adapter<OverlayAudioListAdapter.Holder> {

    public interface OnOverlayAudioItemListener {
        void onDownloadOverlayAudio(OverlayAudioListAssist.OverlayAudioItem item, VideoEditOperationCallback callback);

        void onBeforeSelectOverlayAudioInfo(OverlayAudioListAssist.OverlayAudioItem currentSelectInfo);

        void onSelectOverlayAudioInfo(OverlayAudioListAssist.OverlayAudioItem selectInfo);
    }

    private final OnOverlayAudioItemListener listener;
    private List<OverlayAudioListAssist.OverlayAudioItem> data = new ArrayList<>();
    /**
     * -1 means no row is selected.
     */
    private int selected = -1;

    public OverlayAudioListAdapter(OnOverlayAudioItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<OverlayAudioListAssist.OverlayAudioItem> data) {
        // Keeps the caller's list without copying it and makes no notify call, so the caller has
        // to refresh the view. A selection past the new end is cleared.
        this.data = data == null ? new ArrayList<>() : data;
        if (selected >= this.data.size()) {
            selected = -1;
        }
    }

    public int getSelected() {
        return selected;
    }

    public void selectItem(int index) {
        int previous = selected;
        // Out-of-range indices, -1 included, only clear the selection and refresh every row; the
        // listener is not called.
        if (index < 0 || index >= data.size()) {
            selected = -1;
            notifyDataSetChanged();
            return;
        }
        selected = index;
        // The old row is redrawn so it loses its selected state.
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(index);
        OverlayAudioListAssist.OverlayAudioItem item = data.get(index);
        listener.onBeforeSelectOverlayAudioInfo(item);
        // Download completion may arrive after other selections; index and item are captured so
        // the callback can tell whether it is still current.
        listener.onDownloadOverlayAudio(item, new VideoEditOperationCallback() {
            @Override
            public void onSuccess() {
                // Hands over only if this row is still selected and still holds the same item
                // object. Example: select 2, then 4 before 2's download ends: when 2 succeeds,
                // selected is 4, so nothing is handed over.
                if (selected == index && index < data.size() && data.get(index) == item) {
                    listener.onSelectOverlayAudioInfo(item);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed download clears the selection only if the user has not moved on to
                // another row.
                if (selected == index) {
                    selected = -1;
                    notifyItemChanged(index);
                }
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(VideoEditOverlayAudioItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OverlayAudioListAssist.OverlayAudioItem item = data.get(position);
        holder.binding.videoEditRvItemTvIndex.setText(String.valueOf(item.index));
        holder.binding.videoEditRvItemTvName.setText(item.name);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The current adapter position is read at click time, because the bound position may
            // be stale; NO_POSITION means the row is being removed.
            int at = holder.getAdapterPosition();
            // Clicking the row that is already selected does nothing, so the track is not
            // downloaded again.
            if (at != RecyclerView.NO_POSITION && at != selected) {
                selectItem(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final VideoEditOverlayAudioItemBinding binding;

        Holder(VideoEditOverlayAudioItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
