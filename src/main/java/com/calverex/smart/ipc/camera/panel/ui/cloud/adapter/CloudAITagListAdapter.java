/*
 * Shows the horizontal row of AI event filter tags for cloud playback and reports tapped tags to
 * the listener. Tapping does not change selection; the row reads each bean's isSelected(), so the
 * caller must update the beans and refresh. A bean whose AI code is "all" gets its own blue
 * background, a local icon and blue selected colors. Other beans load a remote icon and use green
 * when selected. Unselected colors depend on the current theme: white in newCameraTheme and black
 * otherwise.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CloudAITagListAdapter extends RecyclerView.Adapter<CloudAITagListAdapter.ViewHolder> {
    private List<AIDetectEventBean> mAiDetectEventBeanList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        public void onClick(final AIDetectEventBean tagBean);
    }

    public CloudAITagListAdapter(Context context, OnItemClickListener mOnItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);

        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * A null list keeps the current rows but still refreshes. Otherwise the list contents are
     * replaced, while the bean objects are shared with the caller.
     */
    public void setAiTagBeanList(List<AIDetectEventBean> aiTagBeanList) {
        if(aiTagBeanList != null) {
            this.mAiDetectEventBeanList.clear();
            this.mAiDetectEventBeanList.addAll(aiTagBeanList);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloudAITagListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.camera_ai_tag_item, parent, false);
        return new CloudAITagListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudAITagListAdapter.ViewHolder holder, int position) {
        holder.update(mAiDetectEventBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mAiDetectEventBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView tagIcon;
        TextView tagName;
        LinearLayout tagItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.iv_tag_icon);
            tagName = itemView.findViewById(R.id.tv_tag_name);
            tagItem = itemView.findViewById(R.id.ll_tag_item);
        }

        public void update(final AIDetectEventBean tagBean){
            // Calling equals on the "all" literal means a null AI code counts as a normal tag
            // instead of failing.
            tagItem.setBackgroundResource("all".equals(tagBean.getAiCode()) ? R.drawable.cam_aicloud_tag_bg_blue : R.drawable.cam_aicloud_tag_bg);
            tagItem.setSelected(tagBean.isSelected());
            setTagIcon(tagBean);
            setTagName(tagBean);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(tagBean);
                }
            });
        }

        /**
         * The tint starts as white in newCameraTheme and black otherwise. Selection overrides it:
         * the "all" tag becomes #168DE4 and any other tag becomes #0BBF33 in either theme. The
         * chosen color is applied as a color filter over the whole icon image.
         */
        private void setTagIcon(final AIDetectEventBean tagBean){
            String color = CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.newCameraTheme ? "#FFFFFF" : "#000000";
            if("all".equals(tagBean.getAiCode())){
                tagIcon.setImageResource(R.drawable.camera_aicloud_all_icon);
                if(tagBean.isSelected()) {
                    color = "#168DE4";
                }
                // Only normal tags get the icon background and its selected state. "all" has its
                // background cleared so only the tinted icon shows.
                tagIcon.setBackground(null);
            }else{
                tagIcon.setImageURI(tagBean.getAiCodeIcon());
                if(tagBean.isSelected()){
                    color = "#0BBF33";
                }
                tagIcon.setBackgroundResource(R.drawable.cam_aicloud_tag_icon_bg);
                tagIcon.setSelected(tagBean.isSelected());
            }
            tagIcon.setColorFilter(Color.parseColor(color));
        }

        /**
         * Picks the text color from the theme and the selection. In newCameraTheme, a selected
         * "all" tag is #168DE4, another selected tag is #0BBF33, and an unselected tag is white.
         * In other themes a selected non-"all" tag is #11C539 and an unselected tag is black.
         */
        private void setTagName(final AIDetectEventBean tagBean){
            tagName.setText(tagBean.getAiCodeDesc());
            String color = "#168DE4";
            if(CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.newCameraTheme){
                if(tagBean.isSelected()){
                    color = "all".equals(tagBean.getAiCode()) ? "#168DE4" : "#0BBF33";
                }else{
                    color = "#FFFFFF";
                }
            }else {
                if(tagBean.isSelected()){
                    color = "all".equals(tagBean.getAiCode()) ? "#168DE4" : "#11C539";
                }else{
                    color = "#000000";
                }
            }
            tagName.setTextColor(Color.parseColor(color));
        }
    }
}
