/*
 * Base type for message rows, so the adapter can bind any of them through one call. That call
 * passes the row's bean, its position, the animation flag and the adapter's click listener, which
 * may be null.
 */
package com.calverex.smart.message.base.adapter.message;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.base.bean.MessageStatusBean;

/**
 * Holder of a message row; the list sets the row's click (open, or select in edit mode).
 */
public abstract class MessageBaseViewHolder extends RecyclerView.ViewHolder {

    public MessageBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindView(MessageStatusBean bean, int pos, boolean isAnim, MessageListAdapter.OnItemClickListener listener);
}
