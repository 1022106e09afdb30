/*
 * A menu list adapter built on MenuList2Adapter, inflating recycler_menu_item_view, that reports
 * each switch toggle with its row's MenuBean and makes rows 64 dp tall with rounded ends. A single
 * checked-change listener is created in the constructor and shared by every holder made in
 * onCreateViewHolder. It passes events on to the outside listener held at the time of the toggle.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.message.R;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

public class NoDisturbMoreSwitchAdapter extends MenuList2Adapter {

    private final Context mContext;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public NoDisturbMoreSwitchAdapter(Context context) {
        super(context);
        mContext = context;
        // The MenuBean comes from the button's tag; because the outside listener is looked up on
        // each event, one set after binding still receives toggles, and a null listener drops
        // them.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnSwitchCheckedListener != null) {
                    mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
                }
            }
        };
    }

    @Override
    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener mOnSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = mOnSwitchCheckedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        mViewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // After the base class binds the row, its height is set to 64 dp in pixels, which
        // overrides whatever the layout declared.
        layoutParams.height = ThingCommonUtil.dip2px(mContext,64);
        // The first check must come first so that a list of one row gets the fully rounded shape
        // rather than only the top one; middle rows are left untouched.
        if (position == 0 && position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }
}
