/*
 * Provides a three-card filter header (date, event type, device) for a security message list,
 * styled once for light or dark mode at construction. A tap on a card records it in
 * mCurrentSelectedType, lays a bitmap copy of that card over the activity's content view, and
 * reports the chosen type to the FilterTypeClickListener. Tapping the open card again clears the
 * type, removes the overlay and reports FILTER_TYPE_NONE. The host later calls setDateFilter,
 * setEventFilter or setDeviceFilter, or the onXxxSelected methods, to show the picked value and
 * drop the overlay. Detach, hiding or window focus loss also remove the overlay and reset the
 * type.
 */
package com.calverex.smart.message.base.activity.message.alarmmessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calverex.smart.message.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新版本的消息过滤头部
 */
public class NewSecurityMessageFilterHeadLayout extends FrameLayout implements View.OnClickListener {
    /**
     * The three ll_* views are the tappable cards, and each *_tv field is the label inside the
     * matching card; all six are looked up once in initView.
     */
    private View ll_date_select;
    private View ll_class_select;
    private View ll_device_select;
    private TextView date_selector_tv;
    private TextView class_selector_tv;
    private TextView device_selector_tv;

    /**
     * These values go to FilterTypeClickListener.onSelected; FILTER_TYPE_NONE means the tap closed
     * the open card rather than opening one.
     */
    public static final int FILTER_TYPE_NONE = -1;
    public static final int FILTER_TYPE_DATE = 0;
    public static final int FILTER_TYPE_EVENT = 1;
    public static final int FILTER_TYPE_DEVICE = 2;

    /**
     * Holds the card whose overlay is showing; onClick compares against it to treat a second tap
     * on the same card as a close.
     */
    private int mCurrentSelectedType = FILTER_TYPE_NONE; // 当前选中的类型，默认-1

    /**
     * Label colour while a filter holds a value; the tint below applies only to the default arrow
     * icon in dark mode.
     */
    private static final int SELECTED_TEXT_COLOR = 0xe6ff5a28;
    private static final int DARK_THEME_ARROW_TINT_COLOR = 0xb3ffffff;

    /**
     * Colour a label goes back to when its filter is cleared; setupTextColors sets it and initView
     * then reads the same value back from the date label.
     */
    private int mDefaultTextColor = 0;
    /**
     * Read once at construction; later changes of the system night mode are not picked up by this
     * instance.
     */
    private boolean mIsDarkTheme = false;

    private FilterTypeClickListener filterTypeClickListener;

    /**
     * Called after every tap that gets past the null-listener check, with the newly opened type or
     * FILTER_TYPE_NONE.
     */
    public interface FilterTypeClickListener {
        void onSelected(int type);
    }

    public NewSecurityMessageFilterHeadLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewSecurityMessageFilterHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewSecurityMessageFilterHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NewSecurityMessageFilterHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Each constructor ends here. mIsDarkTheme must be set first, because setDrawableRight reads
     * the field to decide whether to tint the arrows.
     */
    private void initView() {

        mIsDarkTheme = isDarkTheme(getContext());

        // Passing this as the root attaches the inflated children under this FrameLayout, so the
        // ids are found inside it.
        View rootView = inflate(getContext(), R.layout.nmc_security_alarm_filter_layout, this);
        ll_date_select = rootView.findViewById(R.id.ll_date_select);
        ll_class_select = rootView.findViewById(R.id.ll_class_select);
        ll_device_select = rootView.findViewById(R.id.ll_device_select);
        ll_date_select.setOnClickListener(this);
        ll_class_select.setOnClickListener(this);
        ll_device_select.setOnClickListener(this);

        date_selector_tv = rootView.findViewById(R.id.date_selector_tv);
        class_selector_tv = rootView.findViewById(R.id.class_selector_tv);
        device_selector_tv = rootView.findViewById(R.id.device_selector_tv);

        setDrawableRight(date_selector_tv, R.drawable.security_message_arrow_down_dark);
        setDrawableRight(class_selector_tv, R.drawable.security_message_arrow_down_dark);
        setDrawableRight(device_selector_tv, R.drawable.security_message_arrow_down_dark);

        setupCardBackground(ll_date_select, mIsDarkTheme);
        setupCardBackground(ll_class_select, mIsDarkTheme);
        setupCardBackground(ll_device_select, mIsDarkTheme);

        setupTextColors(mIsDarkTheme);

        if (date_selector_tv != null) {
            mDefaultTextColor = date_selector_tv.getCurrentTextColor();
        }
    }


    /**
     * Masks only the night bits of uiMode, so an undefined night mode counts as light.
     */
    private boolean isDarkTheme(Context context) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }


    /**
     * Builds a fresh rounded drawable per card; for example, at density 2.75 the 16dp radius
     * becomes 44px. The fill is translucent in dark mode and opaque in light mode.
     */
    private void setupCardBackground(View view, boolean isDarkTheme) {
        if (view == null) return;

        GradientDrawable cardBackground = new GradientDrawable();
        float density = getContext().getResources().getDisplayMetrics().density;
        float cornerRadiusDp = 16f; // 统一使用16dp圆角
        float cornerRadiusPx = cornerRadiusDp * density;
        cardBackground.setCornerRadius(cornerRadiusPx);


        if (isDarkTheme) {
            cardBackground.setColor(0x1affffff);
        } else {
            cardBackground.setColor(0xffffffff);
        }

        view.setBackground(cardBackground);
    }


    private void setupTextColors(boolean isDarkTheme) {

        int textColor = isDarkTheme ? 0xffffffff : 0xe6000000;


        if (date_selector_tv != null) {
            date_selector_tv.setTextColor(textColor);
        }
        if (class_selector_tv != null) {
            class_selector_tv.setTextColor(textColor);
        }
        if (device_selector_tv != null) {
            device_selector_tv.setTextColor(textColor);
        }

        // 更新默认文本颜色引用
        mDefaultTextColor = textColor;
    }

    public void setFilterTypeClickListener(FilterTypeClickListener filterTypeClickListener) {
        this.filterTypeClickListener = filterTypeClickListener;
    }

    /**
     * At most one overlay exists at a time, because showSnapshot removes the previous one before
     * adding a new one.
     */
    private View mCurrentSnapshotView;

    /**
     * Draws sourceView into an ARGB_8888 bitmap and adds it as an ImageView on the activity's
     * content view at the card's on-screen position.
     */
    private void showSnapshot(View sourceView) {
        removeSnapshot();

        Context context = getContext();
        // Without an Activity context no overlay is shown, but onClick has already stored the new
        // type.
        if (!(context instanceof Activity)) return;

        ViewGroup contentView = ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null) return;

        int width = sourceView.getWidth();
        int height = sourceView.getHeight();

        // A card that has not been laid out yet has zero size, and Bitmap.createBitmap rejects
        // zero dimensions, so nothing is drawn.
        if (width <= 0 || height <= 0) return;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        sourceView.draw(canvas);

        ImageView snapshotView = new ImageView(context);
        snapshotView.setImageBitmap(bitmap);
        snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);

        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);

        int[] rootLocation = new int[2];
        contentView.getLocationOnScreen(rootLocation);

        // Converts the screen position into the content view's space; for example, a card at (40,
        // 300) in a content view at (0, 80) gets margins of 40 and 220.
        int relativeX = location[0] - rootLocation[0];
        int relativeY = location[1] - rootLocation[1];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = relativeX;
        params.topMargin = relativeY;

        contentView.addView(snapshotView, params);
        mCurrentSnapshotView = snapshotView;
    }

    /**
     * Does nothing when no overlay is shown; the reference is cleared even if the overlay was
     * already detached from its parent.
     */
    public void removeSnapshot() {
        if (mCurrentSnapshotView != null) {
            ViewGroup parent = (ViewGroup) mCurrentSnapshotView.getParent();
            if (parent != null) {
                parent.removeView(mCurrentSnapshotView);
            }
            mCurrentSnapshotView = null;
        }
    }

    /**
     * Also clears the selected type, so the next tap on any card opens it instead of closing it.
     */
    public void removeSnapshotAndResetState() {
        removeSnapshot();
        mCurrentSelectedType = FILTER_TYPE_NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeSnapshotAndResetState();
    }

    /**
     * Any state other than VISIBLE, either INVISIBLE or GONE, whether on this view or an ancestor,
     * drops the overlay.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            removeSnapshotAndResetState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // post queues the reset on the view's message queue, so it runs after the current focus
        // dispatch finishes.
        if (!hasWindowFocus) {
            post(this::removeSnapshotAndResetState);
        }
    }

    /**
     * Updates the label and drops the overlay but leaves mCurrentSelectedType as is, so a
     * following tap on the same card counts as a close.
     */
    public void onDaysSelected(Date start, Date end) {
        setDateFilter(start, end);
        removeSnapshot();
    }

    public void onEventSelected(String eventName) {
        setEventFilter(eventName);
        removeSnapshot();
    }

    public void onDeviceSelected(String deviceName) {
        setDeviceFilter(deviceName);
        removeSnapshot();
    }

    /**
     * Formats only month and day as two digits joined with the month and day strings; for example,
     * 5 to 9 March gives "03<month>05<day>-03<month>09<day>", while identical start and end labels
     * show once.
     */
    public void setDateFilter(Date start, Date end) {
        if (start != null && end != null) {
            String monthRes = getContext().getString(R.string.thing_date_day);
            String monthUnit = getContext().getString(R.string.month);
            SimpleDateFormat monthSdf = new SimpleDateFormat("MM", Locale.getDefault());
            String startMonth = monthSdf.format(start);
            String endMonth = monthSdf.format(end);
            SimpleDateFormat daySdf = new SimpleDateFormat("dd", Locale.getDefault());
            String startDay = daySdf.format(start);
            String endDay = daySdf.format(end);

            String s1 = startMonth + monthUnit + startDay + monthRes;
            String s2 = endMonth + monthUnit + endDay + monthRes;
            if (TextUtils.equals(s1, s2)) {
                date_selector_tv.setText(s1);
            } else {
                date_selector_tv.setText(s1 + "-" + s2);
            }
            setDrawableRight(date_selector_tv, R.drawable.nmc_selected_tag);
            date_selector_tv.setTextColor(SELECTED_TEXT_COLOR);
        } else {
            date_selector_tv.setText(getResources().getText(R.string.ipc_ai_fr_detect_time));
            setDrawableRight(date_selector_tv, R.drawable.security_message_arrow_down_dark);
            date_selector_tv.setTextColor(mDefaultTextColor);
        }
        removeSnapshot();
    }

    /**
     * A null or empty event restores the default label, arrow and colour.
     */
    public void setEventFilter(String event) {
        if (!TextUtils.isEmpty(event)) {
            class_selector_tv.setText(event);
            setDrawableRight(class_selector_tv, R.drawable.nmc_selected_tag);
            class_selector_tv.setTextColor(SELECTED_TEXT_COLOR);
        } else {
            class_selector_tv.setText(getResources().getText(R.string.push_alarm_event_type));
            setDrawableRight(class_selector_tv, R.drawable.security_message_arrow_down_dark);
            class_selector_tv.setTextColor(mDefaultTextColor);
        }
        removeSnapshot();
    }

    public void setDeviceFilter(String device) {
        if (!TextUtils.isEmpty(device)) {
            device_selector_tv.setText(device);
            setDrawableRight(device_selector_tv, R.drawable.nmc_selected_tag);
            device_selector_tv.setTextColor(SELECTED_TEXT_COLOR);
        } else {
            device_selector_tv.setText(getResources().getText(R.string.device_title));
            setDrawableRight(device_selector_tv, R.drawable.security_message_arrow_down_dark);
            device_selector_tv.setTextColor(mDefaultTextColor);
        }
        removeSnapshot();
    }

    /**
     * mutate keeps the tint off the shared drawable, and setBounds is required because
     * setCompoundDrawables uses the bounds as given; a null drawable removes the right icon.
     */
    private void setDrawableRight(TextView tv, int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // 为暗色主题的箭头图标应用白色tint，提高对比度
            if (resId == R.drawable.security_message_arrow_down_dark && mIsDarkTheme) {
                DrawableCompat.setTint(drawable, DARK_THEME_ARROW_TINT_COLOR);
            }
        }
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Toggle rule: with DATE open, tapping the date card yields NONE, while tapping the event card
     * yields EVENT and a new overlay.
     */
    @Override
    public void onClick(View v) {
        // Without a listener, taps change neither the overlay nor the stored type.
        if (filterTypeClickListener == null) return;

        View targetView = null;
        int targetType = FILTER_TYPE_NONE;

        if (v.getId() == R.id.ll_date_select) {
            if (mCurrentSelectedType == FILTER_TYPE_DATE) {
                // 再次点击时取消选择并移除快照
            } else {
                targetType = FILTER_TYPE_DATE;
                targetView = ll_date_select;
            }
        } else if (v.getId() == R.id.ll_class_select) {
            if (mCurrentSelectedType == FILTER_TYPE_EVENT) {
                // 再次点击时取消选择并移除快照
            } else {
                targetType = FILTER_TYPE_EVENT;
                targetView = ll_class_select;
            }
        } else if (v.getId() == R.id.ll_device_select) {
            if (mCurrentSelectedType == FILTER_TYPE_DEVICE) {
                // 再次点击时取消选择并移除快照
            } else {
                targetType = FILTER_TYPE_DEVICE;
                targetView = ll_device_select;
            }
        }

        // Stored before the overlay is shown, so a repeat tap sees it even if showSnapshot returns
        // early.
        mCurrentSelectedType = targetType;

        if (targetView != null && targetType != FILTER_TYPE_NONE) {
            showSnapshot(targetView);
        } else {
            removeSnapshot();
        }

        filterTypeClickListener.onSelected(targetType);
    }
}
