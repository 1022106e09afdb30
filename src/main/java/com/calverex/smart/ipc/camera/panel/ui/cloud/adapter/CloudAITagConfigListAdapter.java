/*
 * Lists AI detection items for configuration in a RecyclerView. Each row shows the item's icon and
 * name, plus a check mark when the item is switched on. A single enable flag, read at bind time
 * for dimming and at click time for taps, either fades all rows and ignores taps or lets taps
 * reach the listener. The adapter does not toggle any state itself. Callers change the beans and
 * call setAiTagBeanList to redraw. A bean with an empty AI code is shown as a description text
 * instead of a normal row.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CloudAITagConfigListAdapter extends RecyclerView.Adapter<CloudAITagConfigListAdapter.ViewHolder> {
    private List<AIDetectEventBean> mAiDetectEventBeanList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts as false, so rows are dimmed and ignore taps until setEnable(true). setEnable does
     * not refresh the list, so rows already bound keep their old alpha until they are bound again.
     */
    private boolean mEnable;
    public interface OnItemClickListener{
        public void onClick(final AIDetectEventBean tagBean);
    }

    public CloudAITagConfigListAdapter(Context context, OnItemClickListener mOnItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);

        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * A null list keeps the current rows but still refreshes. A non-null list replaces the
     * contents. The list itself is copied, so later changes to the caller's list are not seen, but
     * the beans are shared.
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
    public CloudAITagConfigListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.camera_ai_tag_config_item, parent, false);
        return new CloudAITagConfigListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudAITagConfigListAdapter.ViewHolder holder, int position) {
        holder.update(mAiDetectEventBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mAiDetectEventBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView tagIcon;
        TextView tagName;
        ImageView ivCheck;
        TextView tv_ipc_ai_video_ability_des;
        RelativeLayout rl_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.iv_tag_icon);
            tagName = itemView.findViewById(R.id.tv_tag_name);
            ivCheck = itemView.findViewById(R.id.iv_checked);
            tv_ipc_ai_video_ability_des = itemView.findViewById(R.id.tv_ipc_ai_video_ability_des);
            rl_item = itemView.findViewById(R.id.rl_item);
        }

        public void update(final AIDetectEventBean tagBean){

            // For example, when disabled the name, icon and check mark are drawn at 40% opacity;
            // when enabled they are fully opaque.
            float alpha = !mEnable ? 0.4f : 1f;
            tagName.setAlpha(alpha);
            tagIcon.setAlpha(alpha);
            ivCheck.setAlpha(alpha);

            tagIcon.setImageURI(tagBean.getAiCodeIcon());
            tagName.setText(tagBean.getAiCodeDesc());

            //无AI检测项的显视文本提示
            tv_ipc_ai_video_ability_des.setVisibility(TextUtils.isEmpty(tagBean.getAiCode()) ? View.VISIBLE : View.GONE);
            // The row and the description are shown one at a time. TextUtils.isEmpty treats a null
            // code as empty too, so such a bean shows only the description.
            rl_item.setVisibility(TextUtils.isEmpty(tagBean.getAiCode()) ? View.GONE : View.VISIBLE);

            // Only a config state of exactly 1 shows the check mark; any other value hides it.
            ivCheck.setVisibility(tagBean.getConfigState() == 1 ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind because holders are reused for other beans.
            // mEnable is read at tap time, not bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEnable) {
                        mOnItemClickListener.onClick(tagBean);
                    }
                }
            });
        }
    }
}
