/*
 * RecyclerView adapter for a list of detection-event tags, one row each with an icon, a name and a
 * check mark. It keeps its own copy of the list plus a map from each bean to a selected flag.
 * resetSelectStatusMap seeds that map from each bean's isSelected. Rows draw their check state
 * from the map, not from the bean. A row click hands the row's current state, the bean and the
 * live map to the listener, then redraws every row, so changes the listener makes to the map
 * appear at once.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudTagListAdapterForCustom extends RecyclerView.Adapter<CloudTagListAdapterForCustom.ViewHolder> {

    private List<DetectEventBean> mAiDetectEventBeanList = new ArrayList<>();
    /**
     * Keys are the beans themselves, so lookups depend on DetectEventBean's equals and hashCode.
     */
    private HashMap<DetectEventBean, Boolean> mSelectStatusMap = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private LayoutInflater layoutInflater;


    public CloudTagListAdapterForCustom(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live map, not a copy; changes made through it show on the next bind.
     */
    public HashMap<DetectEventBean, Boolean> getSelectStatusMap() {

        return mSelectStatusMap;
    }

    /**
     * Drops pending selections and restores each bean's own isSelected flag.
     */
    public void resetSelectStatusMap() {
        mSelectStatusMap.clear();
        for (DetectEventBean detectEventBean : mAiDetectEventBeanList) {
            mSelectStatusMap.put(detectEventBean, detectEventBean.isSelected());
        }
        notifyDataSetChanged();
    }

    /**
     * A null list keeps the current list and map but still refreshes the rows.
     */
    public void setAiTagBeanList(List<DetectEventBean> detectEventBeanList) {
        if (detectEventBeanList != null) {
            mAiDetectEventBeanList.clear();
            mAiDetectEventBeanList.addAll(detectEventBeanList);
            resetSelectStatusMap();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(
                R.layout.camera_storage_ai_tag_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetectEventBean detectEventBean = mAiDetectEventBeanList.get(position);
        if (mAiDetectEventBeanList.size() == 1) {
            holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_round));
        } else {
            if (position == 0) {
                holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_top));
            } else if (position == (mAiDetectEventBeanList.size() - 1)) {
                holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_bottom));
            } else {
                holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_center));
            }
        }
        holder.update(detectEventBean);
    }

    @Override
    public int getItemCount() {
        return mAiDetectEventBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tagItem;
        SimpleDraweeView tagIcon;
        TextView tagName;
        TextView tagCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tagItem = itemView.findViewById(R.id.ll_tag_item);
            tagIcon = itemView.findViewById(R.id.iv_tag_icon);
            tagName = itemView.findViewById(R.id.tv_tag_name);
            tagCheck = itemView.findViewById(R.id.tv_tag_check);
        }

        /**
         * Replaces the row's click listener on every bind. tagCheck.isSelected holds the map value
         * from the last bind, so the listener receives the state before the click.
         */
        public void update(DetectEventBean tagBean) {
            setTagIcon(tagBean);
            setTagName(tagBean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean tagSelect = tagCheck.isSelected();
                    mOnItemClickListener.onClick(tagSelect, tagBean, mSelectStatusMap);
                    notifyDataSetChanged();
                }
            });
        }

        private void setTagIcon(DetectEventBean tagBean) {
            // Every bound bean needs an entry in the map: the Boolean is unboxed below, so a
            // missing key throws NullPointerException.
            Boolean selected = mSelectStatusMap.get(tagBean);
            //左侧icon
            if ("all".equals(tagBean.getCode())) {
                tagIcon.setImageResource(R.drawable.camera_aicloud_all_icon);
                tagCheck.setSelected(selected);
                tagIcon.setBackground(null);
            } else {
                tagIcon.setImageURI(tagBean.getCodeIconUrl());
                tagIcon.setBackgroundResource(R.drawable.cam_aicloud_tag_icon_bg);
                tagCheck.setSelected(selected);
            }
            //右侧✓
            if (selected) {
                tagCheck.setBackgroundResource(R.drawable.camera_storage_ai_event_check);
            } else {
                tagCheck.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(mContext, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_ai_event_rv_item_uncheck).resourceId);
            }
            // Both kinds of icon are tinted: black under oldCameraTheme, white under any other
            // theme.
            String iconColor;
            if (CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
                iconColor = "#000000";
            } else {
                iconColor = "#FFFFFF";
            }
            tagIcon.setColorFilter(Color.parseColor(iconColor));
        }

        private void setTagName(DetectEventBean tagBean) {
            tagName.setText(tagBean.getCodeDesc());
        }
    }

    /**
     * isTagSelect is the row's check state before the click, and selectStatusMap is the adapter's
     * live map.
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         */
        void onClick(boolean isTagSelect, DetectEventBean currentTag, HashMap<DetectEventBean, Boolean> selectStatusMap);
    }
}
