/*
 * Lists SD-card playback time pieces with a start-time label and a snapshot, and keeps the item
 * matching playback selected and scrolled into view. Snapshots are fetched only after the first
 * video frame arrives and while the list is idle. Otherwise `ImageLoaderImpl` shows placeholders,
 * and the list is rebound 100 ms after scrolling stops. Selection lives in `selectedPoint`, set by
 * `setSelectedPosition` or by a play-time lookup through `binarySearch`. While the user
 * touch-scrolls, play-time updates change the selection without scrolling. Action 1 on
 * `handlerUtil` later scrolls back to the selected item.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.sdk.R;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.CenterLayoutManager;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.RecyclerScrollListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.imageloader.ImageLoader;
import com.calverex.smart.ipc.camera.panel.ui.storage.imageloader.ImageLoaderImpl;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.BitmapUtils;
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlaybackEventListAdapter extends RecyclerView.Adapter<PlaybackEventListAdapter.ViewHolder>
implements RecyclerScrollListener.ScrollStateListener{
    final private static String TAG = "[PLAYBACK]PlaybackEventListAdapter";
    /**
     * Carries action id 1, the delayed return to the selected item; several methods cancel it by
     * that id.
     */
    private HandlerUtil handlerUtil = new HandlerUtil();

    private Context mContext;
    private List<TimePieceBean> mTimeRangeList;
    private LayoutInflater mInflater;
    private String mDevId;
    private String mEncryptKey;
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView recyclerView;
    private IPlayBackPresenter mPresenter;
    private SelectedPoint selectedPoint;
    /**
     * Used by `resize`, which changes the snapshot size only for rotated flip modes.
     */
    private float whRatio = 16f / 9;
    private CameraFlipMode flipType = CameraFlipMode.CLOSE;
    private final ImageLoaderImpl mImageLoader;
    /**
     * Until this is true, every bind shows placeholders instead of downloading.
     */
    private boolean recvFirstFrame = false;
    private boolean isScrolling = false;
    private CameraPostprocessor postprocessor = new CameraPostprocessor();
    private Drawable mPlaceholderDrawable;
    /**
     * Starting position handed to `CenterLayoutManager.smoothScrollToPosition`, then replaced by
     * whatever that call returns.
     */
    int lastPosition = 0;

    /**
     * While true, play-time updates move the selection but do not scroll the list.
     */
    private boolean touchScrolling = false;

    public PlaybackEventListAdapter(Context context, RecyclerView recyclerView, String devId, OnItemClickListener itemClickListener, IPlayBackPresenter presenter) {
        mContext = context;
        mTimeRangeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
        this.recyclerView = recyclerView;
        // One listener object gets both scroll and touch events and reports them to
        // `onScrollState`.
        RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener(this);
        recyclerView.addOnScrollListener(recyclerScrollListener);
        recyclerView.setOnTouchListener(recyclerScrollListener);
        mPresenter = presenter;
        mImageLoader = new ImageLoaderImpl(mPresenter.getP2PCamera());
        synchronized (this) {
            mOnItemClickListener = itemClickListener;
        }
        // Decoded once, sampled to about 200 by 200, and shared as both placeholder and failure
        // image for every item.
        Bitmap placeholderPhoto = BitmapUtils.decodeSampledBitmapFromFile(context, R.drawable.ipc_image, 200, 200);
        mPlaceholderDrawable = new BitmapDrawable(mContext.getResources(), placeholderPhoto);
        initScrollListener();
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
                if (!isScrolling && recvFirstFrame) {
                    // The 100 ms delay and the repeated check skip the rebind if scrolling
                    // resumed. The rebind lets idle, visible items start their downloads.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isScrolling && recvFirstFrame) {
                            notifyDataSetChanged();
                        }
                    }, 100);
                }
            }
        });
    }

    public void onRecvFirstFrame() {
        recvFirstFrame = true;
        // Before any data arrives there is nothing to rebind.
        if (mTimeRangeList != null && !mTimeRangeList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public CameraFlipMode getFlipType() {
        return flipType;
    }

    public void setFlipType(CameraFlipMode flipType) {
        this.flipType = flipType;
        // The postprocessor is shared by all items, so the new mirror setting applies to every
        // snapshot shown afterwards.
        postprocessor.setMirror(flipType);
    }

    public void updateData(List<TimePieceBean> timeRangeList, String encryptKey) {
        // A null list keeps the current items; the key is still replaced and the list refreshed.
        if (timeRangeList != null) {
            mTimeRangeList.clear();
            mTimeRangeList.addAll(timeRangeList);
        }

        mEncryptKey = encryptKey;
        if (selectedPoint != null) {
            int i = 0;
            for (; i < mTimeRangeList.size(); i++) {
                // Matches by object identity. For example, a selected bean that moved from index 3
                // to 5 gets position 5, while an equal but different object clears the selection.
                if (mTimeRangeList.get(i) == selectedPoint.bean) {
                    selectedPoint.position = i;
                    break;
                }
            }
            if (i >= mTimeRangeList.size()) {
                selectedPoint = null;
            }
        }
        // New data ends any touch-scroll state and cancels the pending return-to-selection.
        touchScrolling = false;
        handlerUtil.cancelAction(1);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // `position` must be a valid index, or `get` throws.
        selectedPoint = new SelectedPoint(position, mTimeRangeList.get(position));
        CenterLayoutManager centerLayoutManager = (CenterLayoutManager) recyclerView.getLayoutManager();
        // Moving to a smaller position starts from the last visible item; otherwise it starts from
        // the first visible item.
        if (position < lastPosition) {
            lastPosition = centerLayoutManager.findLastVisibleItemPosition();
        } else {
            lastPosition = centerLayoutManager.findFirstVisibleItemPosition();
        }
        smoothScrollToPosition(selectedPoint.position);
    }

    /**
     * Selects the item containing the playing time piece and scrolls to it.
     */
    public void scrollSelectedPotion(TimePieceBean playTimePiece) {
        L.i(TAG, "scrollSelectedPotion,playTimePiece=" + playTimePiece);
        if (playTimePiece == null) {
            return;
        }

        // The piece's start time is looked up again, so the selection becomes whichever item's
        // range contains it.
        int selectedTime = playTimePiece.getStartTime();
        scrollSelectedPotionByPlayTimestamp(selectedTime);
    }

    public void scrollSelectedPotionByPlayTimestamp(long timestamps){
        SelectedPoint sPoint = binarySearch(mTimeRangeList, timestamps);
        // `equals` compares positions only, so a match at the current position neither reselects
        // nor scrolls.
        if (sPoint != null && !sPoint.equals(selectedPoint)) {
            L.i(TAG, "scrollSelectedPotion: " + sPoint + " touchScrolling=" + touchScrolling);
            selectedPoint = sPoint;
            if (!touchScrolling) {
                smoothScrollToPosition(sPoint.position);
            }
        }
    }

    private void smoothScrollToPosition(int scrollPosition) {
        L.i(TAG, "smoothScrollToPosition" + scrollPosition);
        // Negative positions are ignored. A real scroll cancels the pending return and rebinds
        // everything so the selected state is redrawn.
        if (scrollPosition >= 0) {
            handlerUtil.cancelAction(1);
            CenterLayoutManager centerLayoutManager = (CenterLayoutManager) recyclerView.getLayoutManager();
            lastPosition = centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), lastPosition, scrollPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollState(int scrollState) {
        // A positive state from `RecyclerScrollListener` schedules the return 10 s later; any
        // other state cancels it and sets `touchScrolling`.
        if (scrollState > 0) {
            // After a touch scroll, return to the selected item 10s later
            handlerUtil.postAction(1, new Runnable() {
                @Override
                public void run() {
                    touchScrolling = false;
                    CenterLayoutManager centerLayoutManager = (CenterLayoutManager) recyclerView.getLayoutManager();
                    // The scroll back starts from the last visible item.
                    lastPosition = centerLayoutManager.findLastVisibleItemPosition();
                    if (selectedPoint != null) {
                        smoothScrollToPosition(selectedPoint.position);
                    }
                }
            }, 10 * 1000);
        } else {
            handlerUtil.cancelAction(1);
            touchScrolling = true;
        }
    }


    /**
     * Expects items ordered newest first, since a target before `endTime` moves the search to
     * higher indices. Ranges are half-open [start, end). For list [(200,300),(100,200),(0,100)],
     * target 150 matches index 1, and target 250 sets `high` to 0 and matches index 0. A time
     * falling in no range returns null.
     */
    public  SelectedPoint binarySearch(List<TimePieceBean> timestamps, long targetTime) {
        int sLow = 0;
        int high = timestamps.size() -1;

        while (sLow <= high) {
            int mid = (sLow + high) / 2;
            //断言处理
            int startTime = timestamps.get(mid).getStartTime();
            int endTime = timestamps.get(mid).getEndTime();
            // An end before the start becomes an empty range that matches nothing, but it still
            // steers the search.
            if (endTime < startTime) {
                endTime = startTime;
            }

            if (targetTime >= startTime && targetTime < endTime) {
                //返回范围区间的数据
                return new SelectedPoint(mid, timestamps.get(mid));
            }

            if (targetTime < endTime) {
                sLow = mid + 1;
            }

            if (targetTime >= endTime) {
                high = mid - 1;
            }
        }

        return null;
    }

    public interface OnItemClickListener {
        void onClick(TimePieceBean timeRangeBean, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvStartTime;
        private final TextView mTvEventModel;
        private final DecryptImageView mSnapshot;
        private final LottieAnimationView mIvSelected;

        public ViewHolder(View view) {
            super(view);
            mTvStartTime = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_time_range_start_time);
            mTvEventModel = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_time_range_event_model);
            mSnapshot = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_time_range_snapshot);
            mIvSelected = view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_time_range_selected);

            // The item layout is shared with other lists; the AI tag list and event model text are
            // hidden here.
            view.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.rv_cloud_ai_tag_icon_list).setVisibility(View.GONE);
            mTvEventModel.setVisibility(View.GONE);
        }

        public void update(final TimePieceBean timeRangeBean, final int position, Context context) {
            // A formatting error is printed, and the label keeps whatever text it had.
            try {
            String beginTime = CameraTimeUtil.timeHMSFormat(timeRangeBean.getStartTime() * 1000L, mDevId);
                mTvStartTime.setText(beginTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            resize(whRatio, flipType, mSnapshot);

            // Snapshots are cached per device under `playback/storage`. `mkdirs` runs on every
            // bind, and its result is ignored.
            String folder = IPCCameraUtils.getCachePath(context, mDevId) + "/playback/storage";
            File file = new File(folder);
            file.mkdirs();
            // When downloads are not allowed yet, the view's earlier download is canceled, and the
            // load below shows placeholders unless the file is already cached.
            if (isScrolling || !recvFirstFrame) {
                mImageLoader.cancelLoad(mSnapshot);
            }
            // Encrypt flag 0 and a null key are passed, so the loader gets no key for display.
            mImageLoader.loadImage(new ImageLoader.LoadImageInfo(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), 0, null, folder, flipType, postprocessor, mPlaceholderDrawable, mPlaceholderDrawable), mSnapshot, isScrolling || !recvFirstFrame);

            // refresh
            setBtStatus(position, mTvEventModel, mTvStartTime);
            itemView.setTag(timeRangeBean);
            itemView.setContentDescription("thing_ipc_sdcard_list");
            // The listener keeps the bind-time position and bean, which are refreshed on the next
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(timeRangeBean, position);
                    }
                }
            });
        }

        public void viewRecycled() {
            mImageLoader.cancelLoad(mSnapshot);
        }

        public void setBtStatus(int position, TextView mTvVideoAlarmTag, TextView tvStartTime) {
            // An item counts as selected only when its position equals `selectedPoint.position`.
            if (selectedPoint == null || position != selectedPoint.position) {
                mTvVideoAlarmTag.setSelected(false);
                tvStartTime.setSelected(false);
            } else {
                mTvVideoAlarmTag.setSelected(true);
                tvStartTime.setSelected(true);
            }
        }

        private void resize(float ratio, CameraFlipMode flip, View v) {
            // Rotated modes invert the ratio: 16:9 becomes 0.5625, which is below 1, so width is
            // 40 dp and height is width/0.5625, about 71 px at density 1. Other modes leave the
            // layout params unchanged.
            if (flip == CameraFlipMode.ROTATE90 || flip == CameraFlipMode.ROTATE270) {
                ratio = 1 / ratio;
                int w = ratio > 1 ? DensityUtil.dip2px(102) : DensityUtil.dip2px(40);
                int h = (int) (w / ratio);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                v.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public PlaybackEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new PlaybackEventListAdapter.ViewHolder(mInflater.inflate(com.calverex.smart.ipc.camera.panel.ui.R.layout.camera_storage_cloud_timerange_recycle_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PlaybackEventListAdapter.ViewHolder viewHolder, int position) {
        viewHolder.update(mTimeRangeList.get(position), position, mContext);
    }

    @Override
    public void onViewRecycled(PlaybackEventListAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the view's pending download so a recycled holder does not keep one running.
        holder.viewRecycled();
    }

    @Override
    public int getItemCount() {
        return mTimeRangeList.size();
    }

    /**
     * `equals` and `hashCode` use only `position`, so two points at one index with different beans
     * compare equal.
     */
    public class SelectedPoint {
        public int position;
        public TimePieceBean bean;

        public SelectedPoint(int position, TimePieceBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof SelectedPoint)) {
                return false;
            }
            return ((SelectedPoint)obj).position == position;
        }

        @Override
        public int hashCode()  {
            return Objects.hash(position);
        }

        @Override
        public String toString(){
            return "SelectedPoint{" +
                    "position=" + position +
                    ", bean=" + bean +
                    '}';
        }
    }
}
