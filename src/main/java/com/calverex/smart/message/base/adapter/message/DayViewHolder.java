/*
 * Binds a day header row from a MessageStatusBean. The title joins month and day, and the select
 * box shows only in edit mode and only for a header that has a date. create inflates the header
 * layout unattached so RecyclerView can add it. bindView sets both the text and the checked state,
 * so it must run on every rebind.
 */
package com.calverex.smart.message.base.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.weiget.anim.AnimUtils;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

/**
 * Header of the messages of one day: the date, and in edit mode the select-all box.
 */
public class DayViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvTitle;
    private final View llSelect;
    private final CheckBoxWithAnim ivSelect;

    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        llSelect = itemView.findViewById(R.id.ll_message_select);
        ivSelect = itemView.findViewById(R.id.iv_select);
    }

    public static DayViewHolder create(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message_header, parent, false));
    }

    public void bindView(MessageStatusBean bean, int pos, boolean isAnim) {
        String month = bean.getMonth() == null ? "" : bean.getMonth();
        String day = bean.getDay() == null ? "" : bean.getDay();
        // When the bean was built from a message, month is yyyy-MM and day is dd, so a full title
        // reads yyyy-MM-dd.
        tvTitle.setText(day.isEmpty() ? month : month + "-" + day);
        // the alarm list's closing entry has no day: no box to select it by
        AnimUtils.showVisibility(llSelect, bean.isEdit() && !(month.isEmpty() && day.isEmpty()), isAnim);
        // The checked state is set without animation; only the box's visibility animates when
        // isAnim is set.
        ivSelect.setChecked(bean.isChecked(), false);
    }
}
