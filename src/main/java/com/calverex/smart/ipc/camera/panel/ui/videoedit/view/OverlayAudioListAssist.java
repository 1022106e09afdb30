/*
 * Drives the video-edit audio panel. One popup lists downloadable overlay audio tracks in a
 * two-column grid and has toggles for the overlay track and the clip's original sound; a second
 * popup holds two volume sliders. Every choice is forwarded to IVideoEditPresenter, and the track
 * list is pushed in through setData, or setFetchOverlayAudioListFail on failure. Both popups and
 * their views are built lazily on first show and then reused, so the view fields stay null until
 * showOverlayAudioPopup has run once. Opening the volume popup closes the list popup, and closing
 * the volume popup shows the list again on the saved mRootView.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;

import java.util.ArrayList;
import java.util.List;

public class OverlayAudioListAssist {
    private static final String TAG = "OverlayAudioListAssist";
    /**
     * Receives every audio toggle, track choice, download request and volume change made in either
     * popup.
     */
    private IVideoEditPresenter mPresenter;

    /**
     * Replaced wholesale by setData or setFetchOverlayAudioListFail rather than edited in place,
     * then handed to the adapter by updateOverlayUI.
     */
    private List<OverlayAudioItem> mData = new ArrayList<>();
    private Context mContext;
    private final OnAudioSetListener mAudioSetListener;

    private PopupWindow mOverlayAudioListPopupWindow;
    private OverlayAudioListAdapter mOverlayAudioListAdapter;
    private TextView mOverlayAudio, mOriginAudio;
    private TextView mTvOverlayAudioListError;
    private RecyclerView mRecyclerView;
    private PopupWindow mAudioVolumePopupWindow;
    private TextView mtvOriginAudioVolume, mtvOverlayAudioVolume;
    private SeekBar mOriginAudioVolumeSeekBar, mOverlayAudioVolumeSeekBar;
    /**
     * Anchor view saved on each list show; the volume button and the volume popup's dismiss
     * listener reuse it to place their popups.
     */
    private View mRootView;
    /**
     * Set when the list popup is built and cleared on every dismiss. While it is set, both setData
     * and showOverlayAudioPopup select item 0, so the default choice applies whichever of list
     * arrival or first show comes last.
     */
    private boolean mFirstShowOverlayAudioPopup = false; // 首次显示音轨设置界面时，默认选中第一个音轨

    public OverlayAudioListAssist(Context context, IVideoEditPresenter presenter, OnAudioSetListener onAudioSetListener) {
        this.mPresenter = presenter;
        this.mAudioSetListener = onAudioSetListener;
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Only starts the request; the result is expected back through setData or
     * setFetchOverlayAudioListFail.
     */
    public void fetchOverlayAudioList() {
        mPresenter.fetchOverlayAudioList();
    }

    /**
     * Each VideoEditBean becomes an OverlayAudioItem that keeps the remote URL and a local cache
     * path the download is written to.
     */
    public void setData(ArrayList<VideoEditBean> data) {
        String overlayAudioCache = mPresenter.getOverlayAudioCache();
        List<OverlayAudioItem> resultTmp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            VideoEditBean videoEditBean = data.get(i);
            // Index is 1-based, and the path is the cache folder plus name plus ".mp3", e.g. cache
            // "/c" and name "rain" give "/c/rain.mp3".
            resultTmp.add(new OverlayAudioItem(i + 1,
                    videoEditBean.getFileName(),
                    videoEditBean.getFileUrl(),
                    overlayAudioCache + "/"
                            + videoEditBean.getFileName() + ".mp3")); // 保存为mp3格式
        }
        this.mData = resultTmp;
        // Does nothing before the popup exists; the list is kept in mData and rendered on first
        // show instead.
        updateOverlayUI();
        // Only right after the popup was built; once it has been dismissed, a refreshed list does
        // not override the user's selection.
        if (mFirstShowOverlayAudioPopup) {
            L.i(TAG, "setData, first show, select first item");
            selectItem(0);
        }
    }

    public void setFetchOverlayAudioListFail() {
        // An empty list makes updateOverlayUI show the error text, which doubles as a retry
        // button.
        this.mData = new ArrayList<>();
        updateOverlayUI();
    }

    private void updateOverlayUI() {
        // These views exist only after createOverlayAudioPopup, so calls made earlier skip all UI
        // work.
        if (mTvOverlayAudioListError != null && mRecyclerView != null) {
            mOverlayAudioListAdapter.setData(mData);
            // With no tracks the overlay toggle is disabled, because there is nothing it could
            // select.
            if (mData == null || mData.isEmpty()) {
                mTvOverlayAudioListError.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mOverlayAudio.setEnabled(false);
            } else {
                mTvOverlayAudioListError.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mOverlayAudio.setEnabled(true);
            }
            mOverlayAudioListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自动选中指定项
     *
     * @param index
     */
    public void selectItem(int index) {
        // Needs the list popup to have been built, since the adapter is created there; the other
        // callers in this class pass 0 to pick the first track and -1 with the overlay track
        // turned off.
        mOverlayAudioListAdapter.selectItem(index);
    }

    public void closeOverlayAudio() {
        // Deselect first, so the presenter is told false through the toggle's own state.
        mOverlayAudio.setSelected(false);
        mPresenter.enableOverlayAudio(mOverlayAudio.isSelected());
        mPresenter.closeOverlayAudio();
        mOverlayAudio.setText(R.string.ipc_video_edit_overlay_audio_close);
        mOverlayAudioListAdapter.selectItem(-1);
    }

    /**
     * 创建音轨弹窗
     */
    private void createOverlayAudioPopup(Context context) {
        // A freshly built popup counts as a first show, so the first track gets selected once the
        // list is available.
        mFirstShowOverlayAudioPopup = true;//每次重新创建，说明首次展示音轨列表，默认选中第一个音频
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_edit_popwnd_overlay_audio_list, null);
        // Full-screen popup; the layout's outside view acts as the close area, and clipping is
        // turned off so it can reach over the navigation bar.
        mOverlayAudioListPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOverlayAudioListPopupWindow.setClippingEnabled(false);//可覆盖虚拟按键区域
        mOverlayAudioListPopupWindow.setOutsideTouchable(true);
        mOverlayAudioListPopupWindow.setFocusable(true);
        mOverlayAudioListPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        mTvOverlayAudioListError = contentView.findViewById(R.id.overlay_audio_list_tv_error);
        mRecyclerView = contentView.findViewById(R.id.overlay_audio_list_rv_list);
        // Two columns, matching the span count given to SpaceItemDecoration so its offsets line up
        // with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.thing_dp_20), 2));
        mOverlayAudioListAdapter = new OverlayAudioListAdapter(new OverlayAudioListAdapter.OnOverlayAudioItemListener() {

            @Override
            public void onDownloadOverlayAudio(OverlayAudioItem item, VideoEditOperationCallback callback) {
                // Writes the track to the cache path built in setData; the callback reports the
                // outcome back to the adapter.
                mPresenter.downloadOverlayAudio(mContext, item.url, item.path, callback);
            }

            @Override
            public void onBeforeSelectOverlayAudioInfo(OverlayAudioItem currentSelectInfo) {
                // Choosing a track turns the overlay track back on even if the toggle was off.
                mOverlayAudio.setSelected(true);//选中音频前打开音轨
                mOverlayAudio.setText(R.string.ipc_video_edit_overlay_audio_open);
                mPresenter.enableOverlayAudio(true);
            }

            @Override
            public void onSelectOverlayAudioInfo(OverlayAudioItem selectInfo) {
                // The presenter gets the local file path, which is only meaningful once the
                // download to item.path has completed.
                mPresenter.setOverlayAudioFilePath(selectInfo.path, selectInfo.name);
            }
        });
        mRecyclerView.setAdapter(mOverlayAudioListAdapter);

        mOverlayAudio = contentView.findViewById(R.id.overlay_audio_list_overlay_audio);
        // A new popup starts with the overlay track on in both the toggle and the presenter.
        mOverlayAudio.setSelected(true);
        mPresenter.enableOverlayAudio(true);//展示时默认加音轨
        mOverlayAudio.setText(R.string.ipc_video_edit_overlay_audio_open);
        mOverlayAudio.setOnClickListener(v -> {
            // Turning on selects the first track; turning off clears the selection with -1.
            mOverlayAudio.setSelected(!mOverlayAudio.isSelected());
            mPresenter.enableOverlayAudio(mOverlayAudio.isSelected());
            if (mOverlayAudio.isSelected()) {
                mOverlayAudio.setText(R.string.ipc_video_edit_overlay_audio_open);
                mOverlayAudioListAdapter.selectItem(0);
            } else {
                mOverlayAudio.setText(R.string.ipc_video_edit_overlay_audio_close);
                mOverlayAudioListAdapter.selectItem(-1);
            }
        });

        mOriginAudio = contentView.findViewById(R.id.overlay_audio_list_origin_audio);
        // Starts selected, but the presenter enables original audio only when the clip has it, and
        // the icon and label say so.
        mOriginAudio.setSelected(true);
        if (mAudioSetListener.hasOriginAudio()) {
            mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_open);
            mPresenter.enableOriginAudio(true);
            mOriginAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_edit_item_origin_audio_selector, 0, 0);
        } else {
            mOriginAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_edit_origin_audio_none, 0, 0);
            mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_nonexistent);
            mPresenter.enableOriginAudio(false);
        }

        mOriginAudio.setOnClickListener(v -> {
            // Checked on every tap; a clip without original sound only gets a toast and the toggle
            // does not change.
            if (mAudioSetListener.hasOriginAudio()) {
                mOriginAudio.setSelected(!mOriginAudio.isSelected());
                mPresenter.enableOriginAudio(mOriginAudio.isSelected());
                if (mOriginAudio.isSelected()) {
                    mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_open);
                } else {
                    mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_close);
                }
            } else {
                CameraToastUtil.shortToast(mContext, R.string.ipc_video_edit_origin_audio_nonexistent_tip);
            }
        });

        View setVolume = contentView.findViewById(R.id.overlay_audio_list_set_volume);
        setVolume.setOnClickListener(v -> {
            // Uses mContext and the saved mRootView rather than the click's own view.
            showAudioVolumePopup(mContext, mRootView);
        });

        contentView.findViewById(R.id.overlay_audio_list_v_outside).setOnClickListener(v -> {
            dismissOverlayAudioPopup();
        });

        mTvOverlayAudioListError.setOnClickListener(v -> {
            // The error text refetches the list; the result comes back through setData or
            // setFetchOverlayAudioListFail.
            mPresenter.fetchOverlayAudioList();
        });
    }

    public void showOverlayAudioPopup(Context context, View view) {
        // First call builds the popup; later calls reuse it with the state it had when dismissed.
        if (null == mOverlayAudioListPopupWindow) {
            createOverlayAudioPopup(context);
        }
        // Prevents showing the same popup twice.
        if (mOverlayAudioListPopupWindow.isShowing()) {
            return;
        }
        mRootView = view;
        // Refreshes only the label and icon, since the clip may change between shows; unlike
        // creation, this leaves the presenter's original-audio flag and the toggle state alone.
        if (mAudioSetListener.hasOriginAudio()) {
            mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_open);
            mOriginAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_edit_item_origin_audio_selector, 0, 0);
        } else {
            mOriginAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_edit_origin_audio_none, 0, 0);
            mOriginAudio.setText(R.string.ipc_video_edit_origin_audio_nonexistent);
        }
        updateOverlayUI();
        if (mFirstShowOverlayAudioPopup) {
            L.i(TAG, "showOverlayAudioPopup, first show, select first item");
            mOverlayAudioListAdapter.selectItem(0);
        }

        // Offsets the bottom-aligned popup by the navigation bar height so its content is not
        // covered.
        int navigationHeight = getNavigationHeight(mContext);
        mOverlayAudioListPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);
    }

    public void dismissOverlayAudioPopup() {
        // Cleared even when nothing is showing, so later shows and list refreshes keep the current
        // selection.
        mFirstShowOverlayAudioPopup = false;
        if (null != mOverlayAudioListPopupWindow && mOverlayAudioListPopupWindow.isShowing()) {
            mOverlayAudioListPopupWindow.dismiss();
        }
    }

    /**
     * 显示音量调节弹窗. 如果没有创建, 则创建一个
     */
    public void showAudioVolumePopup(Context context, View view) {
        if (null == mAudioVolumePopupWindow) {
            createAudioVolumePopup(context);
        }
        if (mAudioVolumePopupWindow.isShowing()) {
            return;
        }
        // Closing the list also clears the first-show flag, so when the dismiss listener reopens
        // the list the selection is kept.
        if (mOverlayAudioListPopupWindow.isShowing()) {
            dismissOverlayAudioPopup();//先关闭音轨列表弹窗
        }
        // Presenter volumes are floats scaled by 100 and truncated, e.g. 0.755 becomes progress 75
        // and label "75%".
        mOriginAudioVolumeSeekBar.setProgress((int) (mPresenter.getOriginAudioVolume() * 100));
        mOverlayAudioVolumeSeekBar.setProgress((int) (mPresenter.getOverlayAudioVolume() * 100));
        mtvOriginAudioVolume.setText(((int) (mPresenter.getOriginAudioVolume() * 100)) + "%");
        mtvOverlayAudioVolume.setText(((int) (mPresenter.getOverlayAudioVolume() * 100)) + "%");

        int navigationHeight = getNavigationHeight(mContext);
        mAudioVolumePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);

        // Set after the popup is shown; the original-sound slider works only when the clip has
        // original sound and it is turned on.
        mOriginAudioVolumeSeekBar.setEnabled(mAudioSetListener.hasOriginAudio() && mPresenter.isEnableOriginAudio());//有原声且开启了
        mOverlayAudioVolumeSeekBar.setEnabled(mPresenter.isEnableOverlayAudio());//开启了音轨
    }

    public void dismissAudioVolumePopup() {
        if (null != mAudioVolumePopupWindow && mAudioVolumePopupWindow.isShowing()) {
            mAudioVolumePopupWindow.dismiss();
        }
    }

    /**
     * 创建音量调节弹窗
     */
    private void createAudioVolumePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_edit_popwnd_audio_volume, null);
        mAudioVolumePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAudioVolumePopupWindow.setClippingEnabled(false);//可覆盖虚拟按键区域
        mAudioVolumePopupWindow.setOutsideTouchable(true);
        mAudioVolumePopupWindow.setFocusable(true);
        mAudioVolumePopupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Leaving the volume popup, by the outside area or otherwise, reopens the track list on
        // the saved root view.
        mAudioVolumePopupWindow.setOnDismissListener(() -> {
            showOverlayAudioPopup(mContext, mRootView);
        });

        mOriginAudioVolumeSeekBar = contentView.findViewById(R.id.audio_volume_seekbar_origin_audio_volume);
        mOverlayAudioVolumeSeekBar = contentView.findViewById(R.id.audio_volume_seekbar_overlay_audio_volume);
        mtvOriginAudioVolume = contentView.findViewById(R.id.audio_volume_tv_origin_audio_volume_value);
        mtvOverlayAudioVolume = contentView.findViewById(R.id.audio_volume_tv_overlay_audio_volume_value);
        contentView.findViewById(R.id.audio_volume_view_outside).setOnClickListener(v -> {
            dismissAudioVolumePopup();
        });

        mOriginAudioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the drag live, but the presenter is updated only once, on
                // release.
                if (fromUser) {
                    mtvOriginAudioVolume.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress maps back to a 0..1 float, e.g. 40 becomes 0.4.
                mPresenter.setOriginAudioVolume(seekBar.getProgress() / 100f);
            }
        });

        mOverlayAudioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mtvOverlayAudioVolume.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPresenter.setOverlayAudioVolume(seekBar.getProgress() / 100f);
            }
        });
    }

    /**
     *  底部弹窗容易被虚拟按键覆盖, 以此获取虚拟按键的高度
     */
    private static int getNavigationHeight(Context context){
        int result = 0;
        // Looks up the platform's navigation bar dimension; getIdentifier returns 0 when it is
        // missing, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
        if (resourceId > 0){
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Plain holder: index is the 1-based position, url the download source and path the local file
     * the download is written to.
     */
    public static class OverlayAudioItem {
        public int index;
        public String name;
        public String path;
        public String url;

        public OverlayAudioItem(int index, String name, String url, String path) {
            this.index = index;
            this.name = name;
            this.path = path;
            this.url = url;
        }

        @NonNull
        @Override
        public String toString() {
            return "OverlayAudioItem{" +
                    "index=" + index +
                    ", name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Queried on each show and each tap of the original-sound toggle, so the answer may change
     * between calls.
     */
    public interface OnAudioSetListener {
        boolean hasOriginAudio();
    }
}
