/*
 * Lists AI detection event tags, each with an icon, a name and a check mark, and keeps the
 * selection state of every tag in a map keyed by the event bean. setAiTagBeanList copies the beans
 * and seeds the map from each bean's isSelected flag. Binding reads the map to draw the check
 * mark, and a row click hands the row's current state, its bean and the live map to
 * OnItemClickListener before every row is redrawn. The adapter writes the map only when it resets
 * it, so any change of selection is made by the listener editing the map, and the refresh then
 * shows the result.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudAITagListAdapter extends RecyclerView.Adapter<CloudAITagListAdapter.ViewHolder> {

    private List<AIDetectEventBean> mAiDetectEventBeanList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Keys are beans, so lookups depend on AIDetectEventBean's equals and hashCode; the entries
     * are rebuilt only by resetSelectStatusMap.
     */
    private HashMap<AIDetectEventBean, Boolean> mSelectStatusMap = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;


    public CloudAITagListAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mOnItemClickListener = listener;
    }


    /**
     * Returns the live map rather than a copy, so a caller that edits it changes what the next
     * bind draws.
     */
    public HashMap<AIDetectEventBean, Boolean> getSelectStatusMap() {
        return mSelectStatusMap;
    }

    /**
     * Discards any selection made since the last reset, restores each bean's own isSelected flag
     * and then redraws the list.
     */
    public void resetSelectStatusMap(){
        mSelectStatusMap.clear();
        for (AIDetectEventBean aiDetectEventBean : mAiDetectEventBeanList) {
            mSelectStatusMap.put(aiDetectEventBean,aiDetectEventBean.isSelected());
        }
        notifyDataSetChanged();
    }

    public void setAiTagBeanList(List<AIDetectEventBean> aiTagBeanList) {
        // A null list keeps the current items and selection but still triggers a redraw. Otherwise
        // the items are copied, so later changes to the caller's list do not reach the adapter.
        if (aiTagBeanList != null) {
            mAiDetectEventBeanList.clear();
            mAiDetectEventBeanList.addAll(aiTagBeanList);
            resetSelectStatusMap();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.camera_storage_ai_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AIDetectEventBean aiTagBean = mAiDetectEventBeanList.get(position);

        // The rounded background follows the row's place in the group. A single row is fully
        // rounded; with three rows, row 0 gets the top shape, row 1 the centre shape and row 2 the
        // bottom shape.
        if (mAiDetectEventBeanList.size() == 1) {
            holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_round));
        } else if (position == 0) {
            holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_top));
        } else if (position == mAiDetectEventBeanList.size() - 1) {
            holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_bottom));
        } else {
            holder.tagItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.camera_storage_ai_event_item_selector_center));
        }
        holder.update(aiTagBean);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagItem = itemView.findViewById(R.id.ll_tag_item);
            tagIcon = itemView.findViewById(R.id.iv_tag_icon);
            tagName = itemView.findViewById(R.id.tv_tag_name);
            tagCheck = itemView.findViewById(R.id.tv_tag_check);
        }

        public void update(AIDetectEventBean tagBean) {
            setTagIcon(tagBean);
            setTagName(tagBean);
            // A new listener is set on every bind, so a click always refers to the bean now shown
            // in this recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check view's selected state was set from the map at bind time, so this
                    // is the state before the click. The full refresh afterwards redraws every row
                    // from whatever the listener left in the map.
                    boolean currentState = tagCheck.isSelected();
                    mOnItemClickListener.onClick(currentState, tagBean, mSelectStatusMap);
                    CloudAITagListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        private void setTagIcon(AIDetectEventBean tagBean) {
            // Every bound bean needs an entry in the map, and resetSelectStatusMap provides one
            // for each listed bean.
            Boolean isSelect = mSelectStatusMap.get(tagBean);
            // The "all" tag uses a bundled icon with no background, while every other tag loads
            // its icon from the bean's URI on a tag background.
            if ("all".equals(tagBean.getAiCode())) {
                tagIcon.setImageResource(R.drawable.camera_aicloud_all_icon);
                tagCheck.setSelected(isSelect);
                tagIcon.setBackground(null);
            } else {
                tagIcon.setImageURI(tagBean.getAiCodeIcon());
                tagIcon.setBackgroundResource(R.drawable.cam_aicloud_tag_icon_bg);
                tagCheck.setSelected(isSelect);
            }
            if (isSelect){
                tagCheck.setBackgroundResource(R.drawable.camera_storage_ai_event_check);
            }else {
                tagCheck.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(mContext,
                        com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_ai_event_rv_item_uncheck).resourceId);
            }
            // The icon is tinted black under the old camera theme and white under any other theme.
            String iconColor= (CameraUIThemeUtils.getCurrentThemeResId()== com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)?
                    "#000000":"#FFFFFF";
            tagIcon.setColorFilter(Color.parseColor(iconColor));

        }

        private void setTagName(AIDetectEventBean tagBean) {
            tagName.setText(tagBean.getAiCodeDesc());
        }
    }

    public interface OnItemClickListener {
        void onClick(boolean isSelected, AIDetectEventBean aiTagBean, HashMap<AIDetectEventBean, Boolean> selectStatusMap);
    }
}
