/*
 * Lists cloud-recorded time segments in a RecyclerView, where each row shows a formatted start
 * time, a description, a snapshot and a strip of AI tag icons. The snapshot is loaded with an
 * optional key and the current flip mode. updateData replaces the list and remaps the current
 * selection, and scrollSelectedPotion turns a play time into a segment by binary search and
 * scrolls to it. Touch scrolling, reported through onScrollState, holds back that auto-scroll, and
 * a delayed handler action (delay 10000) later scrolls back to the selection. The selected
 * position is shared by the search, the scrolling and the row highlighting, and every scroll path
 * casts the layout manager to CenterLayoutManager.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.sdk.R;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.CenterLayoutManager;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.MaxWidthLayoutManager;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.RecyclerScrollListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.BitmapUtils;
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TimeRangeListAdapter extends RecyclerView.Adapter<TimeRangeListAdapter.ViewHolder> implements RecyclerScrollListener.ScrollStateListener {

    /**
     * Pairs a list index with the segment at that index; equality and hash use only the index, so
     * two points at the same position are equal even when they hold different beans.
     */
    public class SelectedPoint {
        public int position;
        public TimeRangeBean bean;

        public SelectedPoint(int position, TimeRangeBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj != null && obj instanceof SelectedPoint && ((SelectedPoint)obj).position == this.position;
        }

        @Override
        public int hashCode() {
            return Objects.hash(position);
        }

        @Override
        public String toString() {
            return "SelectedPoint{" + "position=" + position + ", bean=" + bean + '}';
        }
    }
    private static final String TAG="[CLOUD]TimeRangeListAdapter";
    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> mPresenter;
    /**
     * Width-to-height ratio of the snapshot, set to 16/9 by the constructor; resize works with its
     * inverse.
     */
    private float whRatio;
    private CameraPostprocessor postprocessor = new CameraPostprocessor();
    private List<TimeRangeBean> mTimeRangeList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mDevId;

    private RecyclerView recyclerView;

    private SelectedPoint selectedPoint;

    private String mEncryptKey;


    private Drawable mPlaceholderDrawable;

    /**
     * The presenter must be non-null, since the event time tolerance is read from its custom
     * listener here. One scroll listener object is registered for both scroll and touch events, so
     * both feed onScrollState. The placeholder bitmap is decoded once and shared by every row,
     * passed as both drawables to showImageWithFlip.
     */
    public TimeRangeListAdapter(Context context, RecyclerView recyclerView, String devId, OnItemClickListener onItemClickListener, ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter) {
        this.whRatio = 16f / 9;
        this.flipType = CameraFlipMode.CLOSE;
        this.mSelectedAICodes = "";
        this.mEventTimeErrorRangeSecond = 1;
        this.lastPosition=0;
        this.touchScrolling=false;
        this.mContext = context;
        this.mTimeRangeList = new ArrayList();
        this.mInflater = LayoutInflater.from(context);
        this.mDevId = devId;
        this.recyclerView =recyclerView;
        this.mPresenter =presenter;
        RecyclerScrollListener scrollListener = new RecyclerScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(scrollListener);
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
        // Replaces the default tolerance of 1 with the presenter's value; binarySearch accepts a
        // start time within that many units of the play time.
        this.mEventTimeErrorRangeSecond = this.mPresenter.getCloudCustomListener().getEventTimeErrorRangeSecond();
        Bitmap placeholderBitmap = BitmapUtils.decodeSampledBitmapFromFile(context, R.drawable.ipc_image, 200, 200);
        mPlaceholderDrawable = new BitmapDrawable(context.getResources(),placeholderBitmap);
    }

    public void setSelectedAICodes(String selectedAICodes) {
        this.mSelectedAICodes = selectedAICodes;
    }

    private String mSelectedAICodes;

    private CameraFlipMode flipType;

    /**
     * Also sets the mirror on the single postprocessor shared by every snapshot; rows that are
     * already bound keep their old flip until they are rebound.
     */
    public void setFlipType(CameraFlipMode flipType) {
        this.flipType = flipType;
        postprocessor.setMirror(flipType);
    }

    private int mEventTimeErrorRangeSecond;

    /**
     * A null list keeps the current rows but still replaces the key. The selection is kept by
     * object identity: if the selected bean instance is in the new list, its position is updated,
     * otherwise the selection is dropped, so an equal but newly created bean clears it.
     */
    public void updateData(List<TimeRangeBean> timeRangeList, String encryptKey){
        if(timeRangeList != null){
            this.mTimeRangeList.clear();
            this.mTimeRangeList.addAll(timeRangeList);
        }
        this.mEncryptKey = encryptKey;
        if (this.selectedPoint != null) {
            boolean found = false;
            for (int i = 0; i < mTimeRangeList.size();i++) {
                if (mTimeRangeList.get(i) == selectedPoint.bean) {
                    selectedPoint.position = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedPoint = null;
            }
        }
        // Clears the touch state and cancels the pending return-to-selection action so it cannot
        // scroll against the new data.
        this.touchScrolling= false;
        handlerUtil.cancelAction(1);
        this.notifyDataSetChanged();
    }

    /**
     * Throws if position is outside the list. The anchor given to the layout manager is the last
     * visible item when moving back past lastPosition and the first visible item otherwise; for
     * example, lastPosition 5 and position 2 take the last visible index.
     */
    public void setSelectedPosition(int position){
        this.selectedPoint=new SelectedPoint(position, mTimeRangeList.get(position));
        CenterLayoutManager layoutManager  = (CenterLayoutManager) this.recyclerView.getLayoutManager();
        if(position < lastPosition){
            lastPosition = layoutManager.findLastVisibleItemPosition();
        } else {
            lastPosition = layoutManager.findFirstVisibleItemPosition();
        }

        smoothScrollToPosition(selectedPoint.position);
    }

    /**
     * Only type 1 changes anything: it clears the highlighted segment and redraws, while any other
     * type keeps the selection.
     */
    public void setVideoType(int type){
        L.i(TAG," videoType :"+type);

        if(selectedPoint!=null&&type== 1){
            this.selectedPoint=null;
            this.notifyDataSetChanged();
        }
    }

    /**
     * playTime must be in the same unit as the segments' start times, which update() treats as
     * seconds. Nothing happens when no segment matches or when the match is at the already
     * selected position, because SelectedPoint equality compares positions only. During touch
     * scrolling the selection still changes but the list is not moved; the delayed action in
     * onScrollState scrolls to it later.
     */
    public void scrollSelectedPotion(long playTime) {
        SelectedPoint timeRangeBean = binarySearch(mTimeRangeList, playTime);
        if (timeRangeBean != null && !timeRangeBean.equals(selectedPoint)) {
            L.i(TAG,"scrollSelectedPotion: "+timeRangeBean+" touchScrolling="+touchScrolling);
            selectedPoint = timeRangeBean;

            if(!touchScrolling) {
                //自动播放滚动分段的标签【触摸滚动时例外】
                smoothScrollToPosition(timeRangeBean.position);
            }
        }
    }

    /**
     * Negative positions are ignored. Cancelling action 1 first stops a pending delayed return
     * from scrolling again. The layout manager's return value becomes the next anchor, and the
     * full refresh redraws the selected highlight.
     */
    private void smoothScrollToPosition(int position) {
        L.i(TAG,"smoothScrollToPosition"+position);
        if(position<0){
            return;
        }
        handlerUtil.cancelAction(1);

        CenterLayoutManager layoutManager  = (CenterLayoutManager) this.recyclerView.getLayoutManager();
        this.lastPosition=layoutManager.smoothScrollToPosition(this.recyclerView,new RecyclerView.State(),this.lastPosition,position);
        this.notifyDataSetChanged();

    }

    ///触摸滚动
    int lastPosition=0;
    ///触摸滚动-STATE
    private boolean touchScrolling=false;
    private HandlerUtil handlerUtil=new HandlerUtil();
    /**
     * A positive state ends touch scrolling and schedules action 1, which takes the last visible
     * item as anchor and scrolls back to the selection if there is one. Any other state cancels
     * that action and marks touch scrolling, which stops scrollSelectedPotion from moving the
     * list.
     */
    @Override
    public void onScrollState(int state) {
        if(state>0){
            touchScrolling=false;
            handlerUtil.postAction(1,new Runnable() {
                @Override
                public void run() {
                    CenterLayoutManager layoutManager  = (CenterLayoutManager) recyclerView.getLayoutManager();
                    lastPosition = layoutManager.findLastVisibleItemPosition();

                    if (selectedPoint != null) {
                        smoothScrollToPosition(selectedPoint.position);
                    }
                }
            },10000);
        }else{
            handlerUtil.cancelAction(1);
            touchScrolling=true;
        }
    }

    /**
     * Requires a list in which later indices hold earlier times: a key before a segment moves the
     * search right, and a key after it moves left. A match is a key inside [start, end] or within
     * mEventTimeErrorRangeSecond of the start. An empty list or no match returns null.
     */
    public SelectedPoint binarySearch(List<TimeRangeBean> list, long key) {
        int start = 0;
        int end = list.size() - 1;
        while (start <= end) {
            int mid = (start + end) / 2;
            int startTime = list.get(mid).getStartTime();
            int endTime = list.get(mid).getEndTime();
            // An end before the start is treated as a zero-length segment at the start.
            if (endTime < startTime)
                endTime = startTime;

            // Example with tolerance 1: start 100 with end 90 becomes end 100; key 101 lies
            // outside the range, but |100 - 101| = 1, so it matches.
            if (key == startTime || (key >= startTime && key <= endTime) || (Math.abs(startTime-key) <= mEventTimeErrorRangeSecond)) {
                return new SelectedPoint(mid, list.get(mid));
            }
            // Reached only when key lies outside [start, end] with end at least start, so exactly
            // one of the two branches runs: a key below start goes right and a key above end goes
            // left.
            if (key < endTime) {
                start = mid + 1;
            }
            if (key > startTime) {
                end = mid - 1;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(com.calverex.smart.ipc.camera.panel.ui.R.layout.camera_storage_cloud_timerange_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(mTimeRangeList.get(position), position, mContext);
    }

    @Override
    public int getItemCount() {
        return mTimeRangeList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvStartTime;
        private final TextView mTvEventModel;
        private final DecryptImageView mSnapshot;

        private LottieAnimationView mIvSelected;
        private RecyclerView mRvAITagIcons;
        private AIListAdapter mAIListAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvStartTime = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_time_range_start_time);
            mTvEventModel = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_time_range_event_model);
            mSnapshot = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_time_range_snapshot);
            mIvSelected = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_time_range_selected);
            initAITagView();
        }

        /**
         * Each row gets its own horizontal icon list and AIListAdapter, which updateAITagIcons
         * refills on every bind.
         */
        private void initAITagView() {
            mRvAITagIcons = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.rv_cloud_ai_tag_icon_list);
            MaxWidthLayoutManager mLayoutManager = new MaxWidthLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false, DensityUtil.dip2px(96));
            mRvAITagIcons.setLayoutManager(mLayoutManager);
            mAIListAdapter = new AIListAdapter();
            mRvAITagIcons.setAdapter(mAIListAdapter);
        }

        public void update(TimeRangeBean timeRangeBean, int position, Context context) {
            try {
                // Start times are in seconds and are scaled to milliseconds for the
                // device-specific formatter; a formatting failure is printed and leaves the
                // recycled view's previous text in place.
                mTvStartTime.setText(CameraTimeUtil.timeHMSFormat(((long) timeRangeBean.getStartTime()) * 1000, mDevId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvEventModel.setText(timeRangeBean.getDescribe());
            resize(whRatio, flipType,mSnapshot);
            byte[] encryptKey=null;
            // Only version 2 snapshots get a key: door-lock presenters use the segment's own key,
            // others use the key passed to updateData, and an empty key becomes null.
            if (timeRangeBean.getV()==2){
                if (mPresenter.isDoorLockBizType()) {
                    encryptKey=TextUtils.isEmpty(timeRangeBean.getEncryptKey())?null:timeRangeBean.getEncryptKey().getBytes();
                } else {
                    encryptKey=TextUtils.isEmpty(mEncryptKey)?null:mEncryptKey.getBytes();
                }
            }
            FlipUtils.showImageWithFlip(mSnapshot, timeRangeBean.getSnapshotUrl(),encryptKey, flipType, postprocessor,mPlaceholderDrawable,mPlaceholderDrawable);
            setBtStatus(position, mTvEventModel, mTvStartTime);
            itemView.setTag(timeRangeBean);
            itemView.setContentDescription("thing_ipc_cloud_list");
            // Captures the position as bound; every list change in this adapter calls
            // notifyDataSetChanged, so rows are rebound with current positions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClick(timeRangeBean, position);
                    }
                }
            });

            updateAITagIcons(timeRangeBean.getAiDetectList());
        }

        public void setBtStatus(int position, TextView btEventModel, TextView btStartTime) {
            // Highlights both texts when this row is the selected position; the else branch resets
            // recycled views that were highlighted before.
            if (selectedPoint != null && position == selectedPoint.position) {
                btEventModel.setSelected(true);
                btStartTime.setSelected(true);
            } else {
                btEventModel.setSelected(false);
                btStartTime.setSelected(false);
            }
        }

        private void updateAITagIcons(List<AIEventBean> aiDetectListBean) {
            mAIListAdapter.setAiDetectList(aiDetectListBean);
        }

        /**
         * Changes size only for 90 or 270 degree rotation or when the custom listener asks for
         * portrait images; other rows keep their existing layout params. With whRatio 16/9, i is
         * 0.5625, so the width is 40dp in pixels and the height is width / 0.5625, so 120 px wide
         * gives 213 px tall. The view's params must be ConstraintLayout.LayoutParams.
         */
        private void resize(float whRatio, CameraFlipMode flipType, View view) {
            if (flipType == CameraFlipMode.ROTATE90
                    || flipType == CameraFlipMode.ROTATE270
                    || mPresenter.getCloudCustomListener().isPortraitEventImage()) {
                float i = 1 / whRatio;//高宽比
                int w;
                if (i > 1) {
                    w = DensityUtil.dip2px(102);//竖屏image宽度为102dp
                } else {
                    w = DensityUtil.dip2px(40); // 横屏image宽度为40dp
                }
                int h = (int) (w / i);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    class AIListAdapter extends RecyclerView.Adapter<AIListAdapter.ViewHolder> {
        private List<AIEventBean> aiDetectList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(com.calverex.smart.ipc.camera.panel.ui.R.layout.camera_storage_ai_tag_icon_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.setIvIcon(aiDetectList.get(position));
        }

        /**
         * Copies the entries into its own list, so later changes to the caller's list do not
         * affect the icons; null shows no icons.
         */
        public void setAiDetectList(List<AIEventBean> aiDetectList) {
            this.aiDetectList.clear();
            if (aiDetectList != null) {
                this.aiDetectList.addAll(aiDetectList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return aiDetectList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView ivIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_tag_icon);
            }

            public void setIvIcon(AIEventBean bean) {
                ivIcon.setImageURI(bean.getAiCodeIcon());
                String color = "#767676";
                String aiCode = bean.getAiCode() != null ?  bean.getAiCode() : "" ;
                // Substring test against the selected codes string, so a code is highlighted if it
                // appears anywhere in it; a null code is tested as an empty string.
                if (mSelectedAICodes.contains(aiCode)) {
                    //高亮色
                    color = "#57bc4a";
                }
                // Tints the icon grey, or green when its code is selected.
                ivIcon.setColorFilter(Color.parseColor(color));
            }

        }

    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped segment and the position the row had when it was bound.
     */
    public interface OnItemClickListener {
        void onClick(TimeRangeBean timeRangeBean, int position);
    }

}
