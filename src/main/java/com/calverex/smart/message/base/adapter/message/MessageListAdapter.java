/*
 * Flattens MessageBean lists into mList, inserting a TYPE_DAY header whenever a message's day or
 * month differs from the last header, and binds the rows with DayViewHolder or MessageViewHolder.
 * Edit and checked state live on each MessageStatusBean; setEdit, selectAll, selectDay and row
 * taps change it and refresh the list, and getCheckedData reads it back. Taps go to
 * onItemClickListener: onItemClick outside edit mode, onGoNextClick after a toggle in edit mode,
 * and onMediaClick from a preview. setData replaces the rows, while appendData extends them after
 * the last header.
 */
package com.calverex.smart.message.base.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.message.weiget.anim.AnimUtils;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one type grouped under day headers; in edit mode rows are selected instead of
 * opened.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each row also stores its type as one of these values, so getItemViewType returns the row's
     * type directly.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_MESSAGE = 2;

    private final Context context;
    /**
     * Rows in display order, with each day header followed by the messages of that day.
     */
    private final List<MessageStatusBean> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * appendData copies this edit mode into every row it creates.
     */
    private boolean edit;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the messages (newest first as given) with a header before each new day. */
    public void setData(List<MessageBean> messages) {
        mList.clear();
        appendData(messages);
    }

    /**
     * Finds the last header already in the list, so an appended page whose first message falls on
     * that day joins it instead of repeating the header. For example, if the list ends with day 07
     * and the page holds day 07 and then day 06, only a header for 06 is added.
     */
    public void appendData(List<MessageBean> messages) {
        MessageStatusBean lastDay = null;
        // Scanning backwards stops at the first header found.
        for (int i = mList.size() - 1; i >= 0 && lastDay == null; i--) {
            if (mList.get(i).getType() == TYPE_DAY) {
                lastDay = mList.get(i);
            }
        }
        if (messages != null) {
            for (MessageBean message : messages) {
                MessageStatusBean item = new MessageStatusBean(TYPE_MESSAGE, message);
                item.setEdit(edit);
                // Day is only the day of the month, so headers compare month too; day 07 in two
                // different months gets two headers.
                if (lastDay == null || !TextUtils.equals(lastDay.getDay(), item.getDay())
                        || !TextUtils.equals(lastDay.getMonth(), item.getMonth())) {
                    // A header is built from the first message of its day and takes that message's
                    // day and month.
                    lastDay = new MessageStatusBean(TYPE_DAY, message);
                    lastDay.setEdit(edit);
                    mList.add(lastDay);
                }
                mList.add(item);
            }
        }
        // Refreshes the whole list rather than single ranges.
        notifyDataSetChanged();
    }

    /**
     * Counts every row that is not a header.
     */
    public int getMessageCount() {
        int count = 0;
        for (MessageStatusBean item : mList) {
            if (item.getType() != TYPE_DAY) {
                count++;
            }
        }
        return count;
    }

    /**
     * Leaving edit mode clears every check, headers included, so the next edit mode starts with
     * nothing selected.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        for (MessageStatusBean item : mList) {
            item.setEdit(edit);
            if (!edit) {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Checks headers as well as messages, so each header's select box matches its messages.
     */
    public void selectAll(boolean all) {
        for (MessageStatusBean item : mList) {
            item.setChecked(all);
        }
        notifyDataSetChanged();
    }

    /**
     * Headers are skipped even when checked, so only messages are returned, in list order.
     */
    public List<MessageBean> getCheckedData() {
        List<MessageBean> checked = new ArrayList<>();
        for (MessageStatusBean item : mList) {
            if (item.getType() != TYPE_DAY && item.isChecked()) {
                checked.add(item.getData());
            }
        }
        return checked;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DAY) {
            return DayViewHolder.create(parent);
        }
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageStatusBean bean = mList.get(position);
        // Outside edit mode a header tap does nothing; in edit mode it toggles the whole day.
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bindView(bean, position, false);
            holder.itemView.setOnClickListener(v -> {
                if (edit) {
                    selectDay(bean);
                }
            });
            return;
        }
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        messageHolder.bindView(bean, position, false, onItemClickListener);
        // The click handler captures bean but reads the position with getAdapterPosition at click
        // time, because the row may have moved after binding.
        holder.itemView.setOnClickListener(v -> {
            if (edit) {
                bean.setChecked(!bean.isChecked());
                notifyItemChanged(holder.getAdapterPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.onGoNextClick(v, holder.getAdapterPosition(), bean);
                }
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), bean);
            }
        });
        // Every message row shares the same long-click listener, which may be null.
        holder.itemView.setOnLongClickListener(onLongClickListener);
    }

    /** Selects or clears every message of the header's day. */
    private void selectDay(MessageStatusBean day) {
        // The header's own check decides the new state for the whole day. For example, an
        // unchecked header checks every message of its day, even those already checked.
        boolean check = !day.isChecked();
        day.setChecked(check);
        for (MessageStatusBean item : mList) {
            // Matches messages by day and month, the same keys appendData groups by.
            if (item.getType() != TYPE_DAY && TextUtils.equals(item.getDay(), day.getDay())
                    && TextUtils.equals(item.getMonth(), day.getMonth())) {
                item.setChecked(check);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Binds one message row: a bold title while unread, the time, the select box in edit mode, and
     * a preview when the message has a picture.
     */
    static class MessageViewHolder extends MessageBaseViewHolder {
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvTime;
        private final CheckBoxWithAnim cbSelect;
        private final DecryptImageView ivBg;
        private final ImageView ivVideoFlag;
        private final View rlBg;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            cbSelect = itemView.findViewById(R.id.cb_select);
            ivBg = itemView.findViewById(R.id.iv_bg);
            ivVideoFlag = itemView.findViewById(R.id.iv_video_flag);
            rlBg = itemView.findViewById(R.id.rl_bg);
        }

        @Override
        public void bindView(MessageStatusBean bean, int pos, boolean isAnim, OnItemClickListener listener) {
            MessageBean message = bean.getData();
            tvTitle.setText(message.getMsgTypeContent());
            tvContent.setText(message.getMsgContent());
            // getTime is scaled by 1000 before formatting, the same scaling MessageStatusBean uses
            // for the day and month.
            tvTime.setText(TimeUtils.format(itemView.getContext(), message.getTime() * 1000L));
            tvTitle.setTypeface(null, message.isHasNotRead() ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            AnimUtils.showVisibility(cbSelect, bean.isEdit(), isAnim);
            cbSelect.setChecked(bean.isChecked(), false);
            String pic = message.getAttachPics();
            // A message counts as video when it has any attached video; the preview still loads
            // the picture.
            boolean video = message.getAttachVideos() != null && !message.getAttachVideos().isEmpty();
            // The preview area shows only when there is a picture, so a video without a picture
            // shows no preview.
            rlBg.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
            ivVideoFlag.setVisibility(video ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(pic)) {
                // The picture string is split at '@': the first part is the image location, and
                // the bytes of the part after it, when present, go to DecryptImageView.
                String[] parts = pic.split("@");
                ivBg.setImageURI(parts[0], parts.length > 1 ? parts[1].getBytes() : null, message.getImageRotate());
                rlBg.setOnClickListener(v -> {
                    if (listener != null) {
                        // Video takes precedence, then a picture with a part after '@' is
                        // ENCRYPT_PIC, otherwise PIC; the whole pic string is passed on.
                        listener.onMediaClick(v, video ? MediaType.VIDEO : parts.length > 1 ? MediaType.ENCRYPT_PIC : MediaType.PIC,
                                getAdapterPosition(), pic, bean);
                    }
                });
            }
        }
    }

    /**
     * Row callbacks; pos is the adapter position read at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, MessageStatusBean bean);

        void onGoNextClick(View v, int pos, MessageStatusBean bean);

        void onMediaClick(View v, MediaType type, int pos, String icon, MessageStatusBean bean);
    }
}
