package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The time bar of cloud playback: the recorded pieces of the day (and the pieces with AI tags) around
 * the play position in the middle. Dragging moves the position and plays from where it is let go;
 * in selection mode a span around the position is chosen (for download and delete). Times of the
 * listeners are seconds.
 */
public class CloudTimebarView extends View {

    public interface OnBarMoveListener {
        void onBarActionDown();

        /** startTime..endTime: the piece at touchTime (or -1 when there is none). */
        void onBarMove(long startTime, long endTime, long touchTime);

        /** All three are -1 when the bar was let go where nothing is recorded. */
        void onBarMoveFinish(long startTime, long endTime, long touchTime);
    }

    public interface OnSelectedTimeListener {
        void onDragging(long startTime, long selectedTime);
    }

    public interface OnTimelineUnitModeChangedListener {
        void onChanged(ThingTimelineUnitMode oldMode, ThingTimelineUnitMode newMode);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimePieceBean> records = new ArrayList<>();
    private final List<AITimePieceBean> aiRecords = new ArrayList<>();
    private int recordColor = Color.rgb(255, 89, 42);
    private int aiRecordColor = Color.rgb(52, 231, 76);
    private int aovColor = Color.rgb(52, 231, 201);
    private boolean supportAov;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean forcePortrait;
    private ThingTimelineUnitMode unitMode = ThingTimelineUnitMode.Mode_600;
    private long dayStartMillis;
    private long currentTimeMillis;
    private boolean queryNewVideoData;
    private boolean canQueryData = true;
    private boolean selectTimeArea;
    private int minSelectSeconds = 10;
    private int maxSelectSeconds = 600;
    private long selectStart;
    private long selectEnd;
    private float downX;
    private long downTime;
    private OnBarMoveListener barMoveListener;
    private OnSelectedTimeListener selectedTimeListener;
    private OnTimelineUnitModeChangedListener unitModeChangedListener;

    public CloudTimebarView(Context context) {
        super(context);
    }

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSupportAov(boolean supportAov) {
        this.supportAov = supportAov;
    }

    public void setRecordColor(int r, int g, int b) {
        recordColor = Color.rgb(r, g, b);
    }

    public void setAIRecordColor(int r, int g, int b) {
        aiRecordColor = Color.rgb(r, g, b);
    }

    public void setAovColor(int r, int g, int b) {
        aovColor = Color.rgb(r, g, b);
    }

    /** Clears the pieces and the selection. */
    public void initData() {
        records.clear();
        aiRecords.clear();
        selectTimeArea = false;
        invalidate();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setForcePortrait(boolean forcePortrait) {
        this.forcePortrait = forcePortrait;
    }

    /** The start of the day shown (milliseconds). */
    public void setCurrentTimeConfig(long dayStartMillis) {
        this.dayStartMillis = dayStartMillis;
    }

    public void setChangeOrientation(boolean isChange, int orientation) {
        if (isChange) {
            requestLayout();
        }
    }

    /** True while a drag waits for new data; moving the bar from outside is held back meanwhile. */
    public void setQueryNewVideoData(boolean queryNewVideoData) {
        this.queryNewVideoData = queryNewVideoData;
    }

    public void setCanQueryData() {
        canQueryData = true;
        queryNewVideoData = false;
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        invalidate();
    }

    public List<TimePieceBean> getRecordDataExistTimeClipsList() {
        return records;
    }

    public void setAiRecordDataExistTimeClipsList(List<AITimePieceBean> list) {
        aiRecords.clear();
        if (list != null) {
            aiRecords.addAll(list);
        }
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long millis) {
        if (queryNewVideoData) {
            return;
        }
        currentTimeMillis = millis;
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeMillis;
    }

    public void setUnitMode(ThingTimelineUnitMode mode) {
        if (mode == null || mode == unitMode) {
            return;
        }
        ThingTimelineUnitMode old = unitMode;
        unitMode = mode;
        invalidate();
        if (unitModeChangedListener != null) {
            unitModeChangedListener.onChanged(old, mode);
        }
    }

    public ThingTimelineUnitMode getUnitMode() {
        return unitMode;
    }

    public void setOnTimelineUnitModeChangedListener(OnTimelineUnitModeChangedListener listener) {
        this.unitModeChangedListener = listener;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.barMoveListener = listener;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener listener) {
        this.selectedTimeListener = listener;
    }

    /** Selection mode: a span from the play position, of at least min and at most max seconds. */
    public void showSelectTimeArea(boolean show) {
        selectTimeArea = show;
        if (show) {
            long start = currentTimeMillis / 1000;
            setSelectTimeArea(start, start + Math.min(maxSelectSeconds, Math.max(minSelectSeconds, 60)));
        }
        invalidate();
    }

    public void setSelectTimeAreaRange(int minSeconds, int maxSeconds) {
        this.minSelectSeconds = minSeconds;
        this.maxSelectSeconds = maxSeconds;
    }

    public boolean isSelectTimeArea() {
        return selectTimeArea;
    }

    /** Sets the selected span (seconds), kept within the allowed length, as a drag of its ends does. */
    public void setSelectTimeArea(long startSeconds, long endSeconds) {
        if (!selectTimeArea) {
            return;
        }
        long length = Math.max(minSelectSeconds, Math.min(maxSelectSeconds, endSeconds - startSeconds));
        selectStart = startSeconds;
        selectEnd = startSeconds + length;
        invalidate();
        if (selectedTimeListener != null) {
            selectedTimeListener.onDragging(selectStart, selectEnd);
        }
    }

    private TimePieceBean pieceAt(long seconds) {
        for (TimePieceBean piece : records) {
            if (seconds >= piece.getStartTime() && seconds <= piece.getEndTime()) {
                return piece;
            }
        }
        return null;
    }

    private float secondsPerPixel() {
        int width = Math.max(1, getWidth());
        return unitMode.getSeconds() * 6f / width;
    }

    /** Moves the play position to seconds and plays from there, as letting go of the bar does. */
    public void moveTo(long seconds) {
        currentTimeMillis = seconds * 1000L;
        invalidate();
        if (barMoveListener == null) {
            return;
        }
        TimePieceBean piece = pieceAt(seconds);
        queryNewVideoData = piece != null;
        canQueryData = piece == null;
        if (piece == null) {
            barMoveListener.onBarMoveFinish(-1, -1, -1);
        } else {
            barMoveListener.onBarMoveFinish(piece.getStartTime(), piece.getEndTime(), seconds);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectTimeArea) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = currentTimeMillis / 1000;
                if (barMoveListener != null) {
                    barMoveListener.onBarActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                long seconds = downTime - (long) ((event.getX() - downX) * secondsPerPixel());
                currentTimeMillis = seconds * 1000L;
                invalidate();
                TimePieceBean piece = pieceAt(seconds);
                if (barMoveListener != null) {
                    barMoveListener.onBarMove(piece == null ? -1 : piece.getStartTime(),
                            piece == null ? -1 : piece.getEndTime(), seconds);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(downTime - (long) ((event.getX() - downX) * secondsPerPixel()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float perPixel = secondsPerPixel();
        long center = currentTimeMillis / 1000;
        long left = center - (long) (width / 2f * perPixel);
        paint.setColor(supportAov ? aovColor : recordColor);
        for (TimePieceBean piece : records) {
            float x0 = (piece.getStartTime() - left) / perPixel;
            float x1 = (piece.getEndTime() - left) / perPixel;
            if (x1 >= 0 && x0 <= width) {
                canvas.drawRect(Math.max(0, x0), height / 3f, Math.min(width, x1), height * 2 / 3f, paint);
            }
        }
        paint.setColor(aiRecordColor);
        for (AITimePieceBean piece : aiRecords) {
            float x0 = (piece.getStartTime() - left) / perPixel;
            float x1 = (piece.getEndTime() - left) / perPixel;
            if (x1 >= 0 && x0 <= width) {
                canvas.drawRect(Math.max(0, x0), height * 2 / 3f, Math.min(width, x1), height * 5 / 6f, paint);
            }
        }
        if (selectTimeArea) {
            paint.setColor(Color.argb(80, 0, 120, 255));
            canvas.drawRect((selectStart - left) / perPixel, 0, (selectEnd - left) / perPixel, height, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
    }
}
