/*
 * Shows a flat list of day headings and media beans in a grid, choosing the layout from each
 * bean's item type. The status decides whether the tick icons show and whether a tap toggles an
 * item's select flag. Selection lives only in the MediaBean objects, so the helper methods walk
 * getAllMediaBean to set or check it. Every status change rebinds the whole list.
 */
package com.calverex.smart.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.album.R;
import com.calverex.smart.album.bean.IMediaBean;
import com.calverex.smart.album.bean.MediaBean;
import com.calverex.smart.album.bean.MediaSectionBean;
import com.calverex.smart.album.utils.AlbumUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: day headings (view type 0, a whole row) over the photos and videos of the day.
 * Status 101 browses; 100 selects (a tap toggles the item); 102 is 100 with everything selected.
 * The selection is kept in the beans themselves.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int STATUS_SELECT = 100;
    public static final int STATUS_BROWSE = 101;
    public static final int STATUS_SELECT_ALL = 102;

    /**
     * Size passed to AlbumUtils.loadBitmap for every thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 180;

    public interface OnItemClickListener {
        /** A tap on a photo or video; the view's tag is its MediaBean. */
        void onClick(View v);

        boolean onLongClick(View v);
    }

    protected final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * Headings and media in display order, one entry per adapter position.
     */
    private final List<IMediaBean> mItems = new ArrayList<>();
    private int mStatus = STATUS_BROWSE;

    public AlbumAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    protected int getPhotoLayout() {
        return R.layout.camera_album_recycle_item_photo;
    }

    protected int getVideoLayout() {
        return R.layout.camera_album_recycle_item_video;
    }

    public void updateFiles(List<IMediaBean> files) {
        // Replaces the items with a copy of the given entries; the list argument itself is not
        // kept.
        mItems.clear();
        mItems.addAll(files);
        notifyDataSetChanged();
    }

    /** The photos and videos, without the headings. */
    public List<MediaBean> getAllMediaBean() {
        // Builds a new list on each call by skipping the headings.
        List<MediaBean> medias = new ArrayList<>();
        for (IMediaBean item : mItems) {
            if (item instanceof MediaBean) {
                medias.add((MediaBean) item);
            }
        }
        return medias;
    }

    public void setStatus(int status) {
        mStatus = status;
        notifyDataSetChanged();
    }

    /**
     * The next status of the select button: browsing starts selecting, selecting selects
     * everything, everything selected selects nothing again.
     */
    public int transformStatus() {
        // Only STATUS_SELECT goes on to select everything. Both browse (101) and select-all (102)
        // clear every flag and end in 100, so repeated presses alternate between 100 and 102.
        if (mStatus == STATUS_SELECT) {
            select(true);
            mStatus = STATUS_SELECT_ALL;
        } else {
            select(false);
            mStatus = STATUS_SELECT;
        }
        notifyDataSetChanged();
        return mStatus;
    }

    /** Back to browsing, nothing selected. */
    public void cancel() {
        mStatus = STATUS_BROWSE;
        // Clears the flags and notifies, so the browse layout is drawn without ticks.
        selectNone();
    }

    public void selectNone() {
        select(false);
        notifyDataSetChanged();
    }

    /** Whether there are photos or videos and all of them are selected. */
    public boolean checkSelectAll() {
        List<MediaBean> medias = getAllMediaBean();
        // An empty album never counts as fully selected.
        if (medias.isEmpty()) {
            return false;
        }
        for (MediaBean bean : medias) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    private void select(boolean selected) {
        for (MediaBean bean : getAllMediaBean()) {
            bean.setSelect(selected);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Headings get their own holder; all other types get MediaHolder.
        if (viewType == IMediaBean.TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.photo_thumbnail_section, parent, false));
        }
        // Any type other than video uses the photo layout.
        int layout = viewType == IMediaBean.TYPE_VIDEO ? getVideoLayout() : getPhotoLayout();
        return new MediaHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IMediaBean item = mItems.get(position);
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).title.setText(((MediaSectionBean) item).getTitle());
            return;
        }
        MediaHolder mediaHolder = (MediaHolder) holder;
        MediaBean bean = (MediaBean) item;
        mediaHolder.thumbnail.setImageBitmap(AlbumUtils.loadBitmap(bean, THUMBNAIL_SIZE));
        // findViewById returns null when the inflated layout has no total_time view, so the
        // duration is set only where it exists.
        if (mediaHolder.totalTime != null) {
            // A duration of zero or less sets empty text, so a recycled holder does not show an
            // old value.
            mediaHolder.totalTime.setText(bean.getDuration() > 0 ? AlbumUtils.formatDuration(bean.getDuration()) : "");
        }
        // The tick is hidden while browsing and shows the bean's select flag otherwise.
        mediaHolder.choose.setVisibility(mStatus == STATUS_BROWSE ? View.GONE : View.VISIBLE);
        mediaHolder.choose.setImageResource(bean.isSelect() ? R.drawable.local_album_choose_full : R.drawable.local_album_choose_none_line);
        mediaHolder.itemView.setTag(bean);
        // The listener refers to the bean bound here; getAdapterPosition is read at tap time,
        // because the bound position may be out of date by then.
        mediaHolder.itemView.setOnClickListener(v -> {
            // The select flag is toggled before the listener runs, so the listener sees the new
            // state; in browse mode the listener is still called.
            if (mStatus != STATUS_BROWSE) {
                bean.setSelect(!bean.isSelect());
                notifyItemChanged(mediaHolder.getAdapterPosition());
            }
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
        // Without a listener, false is returned and the long press is not consumed.
        mediaHolder.itemView.setOnLongClickListener(v -> mListener != null && mListener.onLongClick(v));
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        /**
         * Null if the heading layout lacks time_title.
         */
        final TextView title;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.time_title);
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView choose;
        final TextView totalTime;

        MediaHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.photo_thumbnail_item);
            choose = itemView.findViewById(R.id.item_choose);
            totalTime = itemView.findViewById(R.id.total_time);
        }
    }
}
