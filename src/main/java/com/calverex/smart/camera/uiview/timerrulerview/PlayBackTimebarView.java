package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time ruler of SD-card playback: one day, the recorded pieces drawn on it (records, events
 * and AOV pieces in their colours) and a centre line at the play time. Dragging it (or a quick
 * jump) picks a new play time; when the drag ends the listener is told the piece at that time (or
 * the next one), in seconds, or -1 three times when nothing is recorded from there on. A pinch
 * changes the unit (the seconds the width shows). In select mode a window of the ruler (between
 * the range's least and most seconds) is chosen for a download and the listener is told its ends.
 */
public class PlayBackTimebarView extends View {

    public interface OnBarMoveListener {
        void onBarMove(long startTime, long chooseTime, long endTime);

        void onBarActionDown();

        void onBarMoveFinish(long startTime, long endTime, long currentTime, long type, boolean isEvent, int videoType);
    }

    public interface OnSelectedTimeListener {
        void onDragging(long startMs, long endMs);
    }

    public interface OnTimelineUnitModeChangedListener {
        void onChanged(ThingTimelineUnitMode before, ThingTimelineUnitMode current);
    }

    private static final long DAY_MS = 24L * 3600 * 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final List<TimePieceBean> pieces = new ArrayList<>();
    private TimePieceBean currentPiece;
    private OnBarMoveListener onBarMoveListener;
    private OnSelectedTimeListener onSelectedTimeListener;
    private OnTimelineUnitModeChangedListener unitModeChangedListener;
    private ThingTimelineUnitMode unitMode = ThingTimelineUnitMode.Mode_600;
    private TimeZone timeZone = TimeZone.getDefault();
    private int recordColor = Color.rgb(255, 89, 42);
    private int eventColor = Color.rgb(42, 145, 255);
    private int aovColor = Color.rgb(52, 231, 201);
    private boolean supportAov;
    private boolean forcePortrait;
    private boolean hFullScreen;
    private boolean notTouch;
    private boolean canQueryData = true;
    private boolean queryNewVideoData;
    private long dayStartMs;
    private long currentTimeMs;
    private boolean selectTimeArea;
    private long selectMinSeconds = 10;
    private long selectMaxSeconds = 600;
    private long selectStartMs;
    private long selectEndMs;
    private float lastX;
    private boolean dragging;

    public PlayBackTimebarView(Context context) {
        this(context, null);
    }

    public PlayBackTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ThingTimelineUnitMode[] modes = ThingTimelineUnitMode.values();
                int index = unitMode.ordinal();
                if (detector.getScaleFactor() > 1.1f && index > 0) {
                    changeUnitMode(modes[index - 1]);
                    return true;
                } else if (detector.getScaleFactor() < 0.9f && index < modes.length - 1) {
                    changeUnitMode(modes[index + 1]);
                    return true;
                }
                return false;
            }
        });
    }

    private void changeUnitMode(ThingTimelineUnitMode mode) {
        ThingTimelineUnitMode before = unitMode;
        unitMode = mode;
        invalidate();
        if (unitModeChangedListener != null) {
            unitModeChangedListener.onChanged(before, mode);
        }
    }

    // ---- settings ----

    public void setRecordColor(int r, int g, int b) {
        recordColor = Color.rgb(r, g, b);
    }

    public void setEventColor(int r, int g, int b) {
        eventColor = Color.rgb(r, g, b);
    }

    public void setAovColor(int r, int g, int b) {
        aovColor = Color.rgb(r, g, b);
    }

    public void setSupportAov(boolean supportAov) {
        this.supportAov = supportAov;
        invalidate();
    }

    public void setUnitMode(ThingTimelineUnitMode mode) {
        if (mode != null) {
            unitMode = mode;
            invalidate();
        }
    }

    public ThingTimelineUnitMode getUnitMode() {
        return unitMode;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }

    public void setForcePortrait(boolean forcePortrait) {
        this.forcePortrait = forcePortrait;
    }

    public void setHFullScreen(boolean hFullScreen) {
        this.hFullScreen = hFullScreen;
        invalidate();
    }

    public void setChangeOrientation(boolean changed, int orientation) {
        if (changed && !forcePortrait) {
            hFullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.onBarMoveListener = listener;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener listener) {
        this.onSelectedTimeListener = listener;
    }

    public void setOnTimelineUnitModeChangedListener(OnTimelineUnitModeChangedListener listener) {
        this.unitModeChangedListener = listener;
    }

    /** Touch is off (true) while the camera sleeps or the video cannot be moved. */
    public void setNotTouch(boolean notTouch) {
        this.notTouch = notTouch;
    }

    /** After a move was handled, the ruler may report the next one. */
    public void setCanQueryData() {
        canQueryData = true;
    }

    public void setQueryNewVideoData(boolean queryNewVideoData) {
        this.queryNewVideoData = queryNewVideoData;
    }

    /** The day shown: its start (midnight in the camera's zone), in milliseconds. */
    public void setCurrentTimeConfig(long dayStartMs) {
        this.dayStartMs = dayStartMs;
        if (currentTimeMs < dayStartMs || currentTimeMs >= dayStartMs + DAY_MS) {
            currentTimeMs = dayStartMs;
        }
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long timeMs) {
        if (dragging) {
            return;
        }
        currentTimeMs = timeMs;
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeMs;
    }

    /** The pieces of the day (null: none) and the one playing. */
    public void setRecordDataExistTimeClipsList(List<TimePieceBean> list, TimePieceBean current) {
        pieces.clear();
        if (list != null) {
            pieces.addAll(list);
        }
        currentPiece = current;
        if (current != null) {
            currentTimeMs = current.getStartTimeInMillisecond();
        }
        invalidate();
    }

    public List<TimePieceBean> getRecordDataExistTimeClipsList() {
        return new ArrayList<>(pieces);
    }

    // ---- select mode ----

    public boolean isSelectTimeArea() {
        return selectTimeArea;
    }

    public void showSelectTimeArea(boolean show) {
        selectTimeArea = show;
        if (show) {
            selectStartMs = currentTimeMs;
            selectEndMs = currentTimeMs + selectMaxSeconds * 1000L;
            reportSelection();
        }
        invalidate();
    }

    public void setSelectTimeAreaRange(long minSeconds, long maxSeconds) {
        selectMinSeconds = minSeconds;
        selectMaxSeconds = maxSeconds;
        if (selectTimeArea) {
            long length = Math.max(minSeconds * 1000L, Math.min(maxSeconds * 1000L, selectEndMs - selectStartMs));
            selectEndMs = selectStartMs + length;
            reportSelection();
        }
    }

    private void reportSelection() {
        if (onSelectedTimeListener != null) {
            onSelectedTimeListener.onDragging(selectStartMs, selectEndMs);
        }
    }

    // ---- moving ----

    /** Jumps back (true) or forward by the seconds, and plays from there. */
    public void quickJumpTime(boolean back, int seconds) {
        currentTimeMs += (back ? -1 : 1) * seconds * 1000L;
        invalidate();
        finishMove();
    }

    private float msPerPixel() {
        int width = getWidth() > 0 ? getWidth() : 1;
        return unitMode.getSeconds() * 1000f / width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (notTouch) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                if (onBarMoveListener != null) {
                    onBarMoveListener.onBarActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                long delta = (long) ((lastX - event.getX()) * msPerPixel());
                lastX = event.getX();
                if (selectTimeArea) {
                    selectStartMs += delta;
                    selectEndMs += delta;
                    reportSelection();
                } else {
                    currentTimeMs += delta;
                    if (onBarMoveListener != null) {
                        onBarMoveListener.onBarMove(dayStartMs, currentTimeMs, dayStartMs + DAY_MS);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!selectTimeArea) {
                    finishMove();
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Tells the listener the piece at the play time, or the next piece after it. */
    private void finishMove() {
        if (onBarMoveListener == null || !canQueryData) {
            return;
        }
        canQueryData = false;
        long seconds = currentTimeMs / 1000;
        TimePieceBean target = null;
        long playAt = seconds;
        for (TimePieceBean piece : pieces) {
            if (seconds >= piece.getStartTime() && seconds < piece.getEndTime()) {
                target = piece;
                break;
            }
            if (piece.getStartTime() > seconds && (target == null || piece.getStartTime() < target.getStartTime())) {
                target = piece;
                playAt = piece.getStartTime();
            }
        }
        if (target == null) {
            onBarMoveListener.onBarMoveFinish(-1, -1, -1, 0, false, 0);
            return;
        }
        currentTimeMs = playAt * 1000L;
        invalidate();
        onBarMoveListener.onBarMoveFinish(target.getStartTime(), target.getEndTime(), playAt, target.getType(),
                target.isEvent(), target.getVideoType());
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float center = width / 2f;
        float perPixel = msPerPixel();
        long leftMs = currentTimeMs - (long) (center * perPixel);
        for (TimePieceBean piece : pieces) {
            float start = (piece.getStartTimeInMillisecond() - leftMs) / perPixel;
            float end = (piece.getEndTimeInMillisecond() - leftMs) / perPixel;
            if (end < 0 || start > width) {
                continue;
            }
            if (supportAov && piece.getVideoType() == 1) {
                paint.setColor(aovColor);
            } else {
                paint.setColor(piece.isEvent() ? eventColor : recordColor);
            }
            canvas.drawRect(Math.max(0, start), height / 3f, Math.min(width, end), height * 2 / 3f, paint);
        }
        if (selectTimeArea) {
            paint.setColor(Color.argb(80, 255, 255, 255));
            canvas.drawRect((selectStartMs - leftMs) / perPixel, 0, (selectEndMs - leftMs) / perPixel, height, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setTextSize(height / 6f);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(timeZone);
        long unitMs = unitMode.getSeconds() * 1000L / 4;
        for (long tick = leftMs - leftMs % unitMs; tick < leftMs + width * perPixel; tick += unitMs) {
            float x = (tick - leftMs) / perPixel;
            canvas.drawLine(x, 0, x, height / 6f, paint);
            canvas.drawText(format.format(tick), x, height, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(center, 0, center, height, paint);
    }
}
