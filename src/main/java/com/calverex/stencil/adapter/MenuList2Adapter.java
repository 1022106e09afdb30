/*
 * A RecyclerView adapter that keeps its own copy of a MenuBean list and shows each entry in a
 * recycler_menu_item_view row. Each holder gets one switch listener when it is created; bind
 * writes the row's bean into the switch's tag, and that listener reads it back, so a recycled
 * switch always reports the bean it currently shows. Row clicks are wired again on every bind,
 * with the bean of that position.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.R;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list: title, sub title or switch per {@link MenuBean}. A row tap goes to
 * {@link OnItem2ClickListener}, a switch change to {@link OnSwitchButtonCheckedListener}.
 */
public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    protected final Context context;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list are not
     * seen here.
     */
    protected final List<MenuBean> mData = new ArrayList<>();
    private OnItem2ClickListener mOnItemClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public MenuList2Adapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the rows; for example, setData(null) leaves getItemCount at 0.
     */
    public void setData(List<MenuBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made to it only reach the screen after a notify
     * call.
     */
    public List<MenuBean> getData() {
        return mData;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
     */
    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    public void setOnItem2ClickListener(OnItem2ClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        this.mOnSwitchCheckedListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_menu_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder; the bean comes from the switch's tag, which bind refreshes, rather
        // than from a captured position.
        holder.setOnSwitchCheckedListener((buttonView, isChecked) -> {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuBean bean = mData.get(position);
        holder.bind(bean);
        // The lambda captures the bean read for this position at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subTitle;
        public final TextView titleDesc;
        public final CompoundButton switchButton;
        public final ImageView redDot;
        private CompoundButton.OnCheckedChangeListener checkedListener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_list_title);
            subTitle = itemView.findViewById(R.id.menu_list_sub_title);
            titleDesc = itemView.findViewById(R.id.menu_list_title_desc);
            switchButton = itemView.findViewById(R.id.sb_subtitle);
            redDot = itemView.findViewById(R.id.iv_red_dot);
        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            this.checkedListener = listener;
        }

        /** Shows the row; setting the switch here tells no listener. */
        public void bind(MenuBean bean) {
            title.setText(bean.getTitle());
            if (bean.getContentDesc() != null) {
                itemView.setContentDescription(bean.getContentDesc());
            }
            // titleDesc and redDot may be missing from the layout, so both are null-checked;
            // title, subTitle and switchButton are used without a check.
            if (titleDesc != null) {
                titleDesc.setText(bean.getTitleDesc());
                titleDesc.setVisibility(TextUtils.isEmpty(bean.getTitleDesc()) ? View.GONE : View.VISIBLE);
            }
            subTitle.setText(bean.getSubTitle());
            // An empty or null sub title sets the view to GONE, so it takes no space in the row.
            subTitle.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
            // Detaching first stops the setChecked below from firing the listener, which would
            // otherwise report this bean's stored state as a user change.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setTag(bean);
            if (bean.hasSwitch()) {
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setChecked(bean.isChecked());
                switchButton.setOnCheckedChangeListener(checkedListener);
            } else {
                // A row without a switch keeps it hidden, with no listener attached.
                switchButton.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean data);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean data, boolean isChecked);
    }
}
