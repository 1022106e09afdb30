/*
 * Custom playback bar: a seek bar between elapsed and total time labels, inflated into this
 * FrameLayout. A user drag is reported to the MediaPlayerControlImpl given to setMediaControl as
 * START, then SLIDING on each change, then END with the final position. While the drag is in
 * SLIDING, mState makes setProgressBar ignore player updates, so they don't pull the thumb back.
 * Positions are milliseconds shown as mm:ss, with the seek bar's max set by setProgressMax.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayVideoController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final String TAG = "PlayVideoController";

    private SeekBar mProgressSeekBar;

    private TextView mStartTimeTxt, mEndTimeTxt;

    private MediaPlayerControlImpl mMediaControl;

    /**
     * Last drag phase; null before the first touch. Only SLIDING blocks setProgressBar, and END
     * lets player updates through again.
     */
    private VideoProgressState mState;

    private LinearLayout videoOperaLl;


    public PlayVideoController(Context context) {
        super(context);
        initView(context);
    }

    public PlayVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.video_edit_video_player_controller, this);
        videoOperaLl = findViewById(R.id.video_opera_ll);
        mStartTimeTxt = findViewById(R.id.start_time);
        mProgressSeekBar = findViewById(R.id.media_controller_progress);
        mEndTimeTxt = findViewById(R.id.end_time);
        initData();
    }

    private void initData() {
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setBackground(int backgroundColor) {
        videoOperaLl.setBackgroundColor(backgroundColor);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes from setProgressBar are not reported back, which avoids a loop with
        // the player.
        if (fromUser && mMediaControl != null) {
            mState = VideoProgressState.SLIDING;
            mMediaControl.onProgress(VideoProgressState.SLIDING, progress);
        }
        // The elapsed label updates for both user and programmatic changes.
        setPlayProgressTxt(progress, mProgressSeekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStartTrackingTouch on");
        mState = VideoProgressState.START;
        if (mMediaControl != null) {
            mMediaControl.onProgress(VideoProgressState.START, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStopTrackingTouch on");
        mState = VideoProgressState.END;
        if (mMediaControl != null) {
            int curProgress = seekBar.getProgress();
            // Releasing at the very end, e.g. progress 30000 of max 30000, reports 0 so playback
            // restarts from the start.
            if (curProgress == seekBar.getMax()) {//拖到末尾时从头开始
                curProgress = 0;
            }
            mMediaControl.onProgress(VideoProgressState.END, curProgress);
        }
    }

    public void setProgressMax(int max) {
        mProgressSeekBar.setMax(max);
    }

    /**
     * 手动变动进度信息
     *
     * @param progress     单位ms
     * @param bufferedTime 单位ms
     */
    public void setProgressBar(int progress, int bufferedTime) {
        // Ignores player updates while the user is dragging; onStopTrackingTouch sets END, after
        // which updates apply again.
        if (mState == VideoProgressState.SLIDING) {
            return;
        }
        int progressMax = mProgressSeekBar.getMax();
        // Clamps both values into 0..max, e.g. with max 10000 a progress of 12000 becomes 10000
        // and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > progressMax) {
            progress = progressMax;
        }
        if (bufferedTime < 0) {
            bufferedTime = 0;
        }
        if (bufferedTime > progressMax) {
            bufferedTime = progressMax;
        }
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(bufferedTime);
    }

    public void setPlayProgressTxt(int curTime, int endTime) {
        // Zero or negative times show "00:00".
        mStartTimeTxt.setText(curTime > 0 ? formatPlayTime(curTime) : "00:00");
        mEndTimeTxt.setText(endTime > 0 ? formatPlayTime(endTime) : "00:00");
    }

    public void playFinish() {
        // During a drag setProgressBar does nothing, but the labels below are still reset.
        setProgressBar(0, 0);
        setPlayProgressTxt(0, mProgressSeekBar.getMax());
    }

    /**
     * 设置交互对象
     *
     * @param mediaControl
     */
    public void setMediaControl(MediaPlayerControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    /**
     * 毫秒转换
     *
     * @param time
     * @return
     */
    private String formatPlayTime(long time) {
        // Drops the milliseconds, e.g. 65432 becomes 65000, which formats as "01:05".
        time = (long) (Math.floor(time / 1000f) * 1000); // 取整去掉ms
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免本地时区偏移影响分钟
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The millisecond count is used as a UTC time, so the pattern reads off minutes and
        // seconds of the duration.
        return formatter.format(new Date(time));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 交互对象
     */
    public interface MediaPlayerControlImpl {
        /**
         * Called with the drag phase; progress is 0 for START, the current position for SLIDING
         * and the release position for END.
         */
        void onProgress(VideoProgressState progressState, int progress);

        void onPlay();

        void onPageChange();
    }

    /**
     * 播放进度的状态
     */
    public enum VideoProgressState {
        /**
         * 开始滑动
         */
        START,
        /**
         * 滑动中
         */
        SLIDING,

        /**
         * 滑动结束
         */
        END
    }

    /**
     * 播放状态
     */
    public enum VideoPlayState {
        /**
         * 播放
         */
        PLAY,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 恢复
         */
        RESUME
    }
}
