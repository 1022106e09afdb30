/*
 * Builds a horizontal strip of video-effect thumbnails and passes the user's choice to the
 * presenter. The constructor gives the RecyclerView an adapter over three fixed items, plus an
 * inner listener that turns a selection into selectVideoEffect and a removal into
 * removeVideoEffect. The adapter holds the one selected index. Rebinding a selected non-zero item
 * shows a small popup with the effect name, and tapping that popup clears the effect and resets
 * the selection to index 0. The item index is used as the VideoEffectType value in both
 * directions, so the list order must follow those values.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;

import java.util.ArrayList;
import java.util.List;

public class VideoEditAssist {
    private OnVideoEffectSetListener mVideoEffectSetListener;
    private VideoEffectAdapter mVideoEffectAdapter;
    private RecyclerView mRecyclerView;
    IVideoEditPresenter mPresenter;
    private Context mContext;

    public interface OnVideoEffectSetListener {
        void onVideoEffectType(VideoEffectType type);

        void onRemoveVideoEffect(VideoEffectType type);
    }

    /**
     * Order is significant: index i is sent as VideoEffectType.fromValue(i), and
     * setSelectedPosition maps a type value straight back to index i.
     */
    private List<ItemData> getSampleData() {
        List<ItemData> mData = new ArrayList<>();
        // Index 0 is the no-effect entry; its empty title is never shown, because selecting index
        // 0 dismisses the popup instead of opening it.
        mData.add(new ItemData(R.drawable.video_edit_video_effect_item_none, ""));
        mData.add(new ItemData(R.drawable.video_edit_video_effect_item_pet,
                        mContext.getString(R.string.ipc_video_edit_video_effect_pet_zoomin)));
        mData.add(new ItemData(R.drawable.video_edit_video_effect_item_person,
                mContext.getString(R.string.ipc_video_edit_video_effect_person_zoomin)));
        return mData;
    }

    /**
     * mContext is assigned before getSampleData runs, since the titles are loaded through it;
     * reordering these lines would fail on a null context.
     */
    public VideoEditAssist(Context context, RecyclerView recyclerView, IVideoEditPresenter presenter) {
        mContext = context;
        this.mRecyclerView = recyclerView;
        mPresenter = presenter;
        // The removal callback ignores its type argument and always calls removeVideoEffect with
        // no effect type.
        mVideoEffectSetListener = new OnVideoEffectSetListener() {
            @Override
            public void onVideoEffectType(VideoEffectType type) {
                mPresenter.selectVideoEffect(mContext, type);
            }

            @Override
            public void onRemoveVideoEffect(VideoEffectType type) {
                mPresenter.removeVideoEffect();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mVideoEffectAdapter = new VideoEffectAdapter(mContext, getSampleData());
        mVideoEffectAdapter.setVideoEffectSetListener(mVideoEffectSetListener);
        recyclerView.setAdapter(mVideoEffectAdapter);
    }

    /**
     * Toggles the strip. The name popup is a separate window, so it is closed explicitly when the
     * strip hides, or it would stay on screen. When showing, the selected item is rebound so its
     * popup can reappear.
     */
    public void controlVideoEffectView() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
            mVideoEffectAdapter.dismissEffectNamePopWindow();
        } else {
            mVideoEffectAdapter.showSelectPopWindow();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike controlVideoEffectView this only hides, and does nothing when the strip is already
     * gone.
     */
    public void hideVideoEffectView() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
            mVideoEffectAdapter.dismissEffectNamePopWindow();
        }
    }

    /**
     * Moves the highlight from outside without firing the listener, so the presenter is not called
     * back for a change it already knows about.
     */
    public void selectItem(VideoEffectType type) {
        mVideoEffectAdapter.setSelectedPosition(type);
    }

    /**
     * The adapter owns the selection state and at most one name popup; both clicks and rebinds can
     * open or close that popup.
     */
    public static class VideoEffectAdapter extends RecyclerView.Adapter<VideoEffectAdapter.VideoEffectHolder> {
        /**
         * Index 0 means no effect, so a new adapter starts with nothing applied.
         */
        private int mSelectedPosition = 0;
        private OnVideoEffectSetListener mVideoEffectSetListener;
        private final List<ItemData> dataList;
        private Context mContext;
        PopupWindow mPopupWindow;

        public VideoEffectAdapter(Context context, List<ItemData> dataList) {
            this.dataList = dataList;
            this.mContext = context;
        }

        public void setVideoEffectSetListener(OnVideoEffectSetListener videoEffectSetListener) {
            this.mVideoEffectSetListener = videoEffectSetListener;
        }

        @Override
        public VideoEffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_edit_video_effect_item, parent, false);
            return new VideoEffectHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoEffectHolder holder, int position) {
            ItemData itemData = dataList.get(position);
            holder.content.setImageResource(itemData.imageRes);
            //选中状态背景
            boolean isSelect = mSelectedPosition == position;
            holder.content.setSelected(isSelect);
            if (isSelect) {
                if (mSelectedPosition != 0) {
                    showEffectNamePopupWindow(holder.content, itemData.title);
                } else {
                    dismissEffectNamePopWindow();
                }
            }
            holder.content.setOnClickListener(v -> {
                // Tapping the item that is already selected does nothing, so the presenter is not
                // asked to apply the same effect again.
                if (mSelectedPosition == position) return;
                int previousSelectedPosition = mSelectedPosition;
                mSelectedPosition = position;
                // Both the old and new rows are refreshed so that exactly one item shows the
                // selected background.
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(position);
                if (mVideoEffectSetListener != null) {
                    // Tapping index 0 also goes through onVideoEffectType with fromValue(0), not
                    // through onRemoveVideoEffect.
                    mVideoEffectSetListener.onVideoEffectType(VideoEffectType.fromValue(mSelectedPosition));
                }
                if (mSelectedPosition != 0) {
                    showEffectNamePopupWindow(holder.content, itemData.title);
                } else {
                    dismissEffectNamePopWindow();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Each call first closes any existing popup, so the rebind that follows a click does not
         * leave two popups open.
         */
        private void showEffectNamePopupWindow(View anchor, String title) {
            dismissEffectNamePopWindow();
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_edit_popwnd_video_effect_name, null);
            // The inflated layout has no parent, so it is measured UNSPECIFIED to get its natural
            // size for the window.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupWindowWidth = view.getMeasuredWidth();
            mPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), false);
            TextView textViewContent = view.findViewById(R.id.video_edit_rv_item_tv_name);
            textViewContent.setText(title);
            // Tapping the name removes the effect and resets the selection to index 0; rebinding
            // index 0 then calls dismiss again, which does nothing.
            textViewContent.setOnClickListener(v -> {
                dismissEffectNamePopWindow();
                if (mVideoEffectSetListener != null) {
                    mVideoEffectSetListener.onRemoveVideoEffect(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
                }
                int previousSelectedPosition = mSelectedPosition;
                mSelectedPosition = 0;
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(mSelectedPosition);
            });
            // The x offset centres the popup over a 70dp span from the anchor's left edge. For
            // example, a 200px-wide popup with a 140px span gives x = -(200-140)/2 = -30. The y
            // offset places it 10dp below the anchor.
            mPopupWindow.showAsDropDown(anchor, - (popupWindowWidth - mContext.getResources().getDimensionPixelSize(R.dimen.thing_dp_70)) /2,
                    mContext.getResources().getDimensionPixelSize(R.dimen.thing_dp_10));
        }

        public void dismissEffectNamePopWindow() {
            // The reference is cleared only when a showing popup is dismissed.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }

        /**
         * Rebinding the selected non-zero item makes onBindViewHolder reopen its name popup; with
         * index 0 nothing is refreshed.
         */
        public void showSelectPopWindow() {
            if (mSelectedPosition != 0) {
                //默认选中初始状态，不显示弹窗
                notifyItemChanged(mSelectedPosition);
            }
        }

        public void setSelectedPosition(VideoEffectType type) {
            int previousSelectedPosition = mSelectedPosition;
            // The type value is used directly as the adapter index, so it must lie within 0..2 for
            // the three items.
            mSelectedPosition = type.getValue();
            notifyItemChanged(previousSelectedPosition);
            notifyItemChanged(mSelectedPosition);
        }

        public static class VideoEffectHolder extends RecyclerView.ViewHolder {
            ImageView content;

            public VideoEffectHolder(View itemView) {
                super(itemView);
                this.content = itemView.findViewById(R.id.video_edit_rv_item_iv_content);
            }
        }
    }

    /**
     * One thumbnail: a drawable resource shown in the strip and the title shown in the name popup.
     */
    public static class ItemData {
        int imageRes;
        String title;

        public ItemData(int imageRes, String title) {
            this.imageRes = imageRes;
            this.title = title;
        }
    }
}
