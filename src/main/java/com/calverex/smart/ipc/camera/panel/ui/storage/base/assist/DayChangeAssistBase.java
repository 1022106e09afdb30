/*
 * Keeps one selected day as a "yyyy-MM-dd" string and drives a date switcher in the container
 * view: a label plus a forward arrow whose enabled state this class manages. The constructor
 * resolves the timezone id, selects today in that zone and renders it. previousDay, nextDay and
 * setSelectDay each change the selection, then re-check whether the day is today to enable or dim
 * the forward arrow, and refresh the label. "Today" is recomputed from the clock on every check,
 * so the forward limit moves when the date rolls over. Other helpers turn a day string into a
 * year/month/day holder or into the epoch-second bounds of that day.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.assist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DayChangeAssistBase {
    /**
     * The constructor rewrites this to "[STORAGE]" + tag + the default, so log lines carry both
     * the caller tag and this class name.
     */
    private String BASETAG = "[STORAGE]DayChangeAssistBase";

    /**
     * Selected day in FORMAT_SHORT form; every parser here expects exactly that pattern.
     */
    private String mSelectDay;

    private final View mContainerView;
    /**
     * Resolved once in the constructor; getTimeZone falls back to the device default when it is
     * empty.
     */
    private final String mTimezoneId;

    private Context mContext;

    private final ImageButton mibCalendarLeft;
    private final ImageButton mibCalendarRight;
    private final TextView mtvCalendar;

    private static final String FORMAT_SHORT = "yyyy-MM-dd";

    public DayChangeAssistBase(Activity activity, View mContainerView, String timeZone, String tag) {
        this.BASETAG = "[STORAGE]" + tag + this.BASETAG;
        this.mContext = activity;
        this.mContainerView = mContainerView;

        mibCalendarLeft = mContainerView.findViewById(R.id.ib_storage_switch_calendar_left);
        mibCalendarRight = mContainerView.findViewById(R.id.ib_storage_switch_calendar_right);
        mtvCalendar = mContainerView.findViewById(R.id.tv_storage_calendar);

        // The zone must be set before initCurrentDayOnTimeZone, because getCurrentDay reads it
        // through getTimeZone to decide which date is today.
        mTimezoneId = CameraTimeUtil.getTimeZone(timeZone).getID();
        this.initCurrentDayOnTimeZone();
        mtvCalendar.setText(convertDateFormat(this.mSelectDay));
        // The selection is today at this point, so isLastDay returns true and the forward arrow
        // starts disabled.
        this.updateEnableStatus(!this.isLastDay(this.mSelectDay));

    }

    public String getSelectDay() {
        L.i(BASETAG, "getSelectDay, selectDay=" + this.mSelectDay);
        return this.mSelectDay;
    }

    /**
     * The string is not checked here; one that does not parse makes isLastDay fall into its catch
     * and return false, which enables the arrow, and makes the label empty unless it equals today.
     */
    public void setSelectDay(String selectDay) {
        L.i(BASETAG, "setSelectDay, selectDay=" + selectDay);
        this.mSelectDay = selectDay;
        this.updateEnableStatus(!this.isLastDay(this.mSelectDay));
        mtvCalendar.setText(convertDateFormat(mSelectDay));
    }

    public DayChangeAssistBase.TimeFormat getSelectTimeFormat() {
        L.i(BASETAG, "getSelectTimeFormat, selectDay=" + this.mSelectDay);
        return convertStrDay2PlayBackDateBean(mSelectDay);
    }

    /**
     * Parses in the default zone, unlike the other helpers, and wraps a ParseException in an
     * unchecked exception. Calendar.MONTH is zero-based, so a month part of 03 reads as 2 and is
     * stored as 3.
     */
    public DayChangeAssistBase.TimeFormat convertStrDay2PlayBackDateBean(String strDay) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
        Date day;
        try {
            day = sdf.parse(strDay);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        if (day == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始, step 1
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        return new TimeFormat(year, month, dayOfMonth);
    }

    /**
     * There is no lower bound; stepping back from today makes isLastDay false, so the forward
     * arrow becomes enabled again.
     */
    public void previousDay() {
        this.getPreDay(this.mSelectDay);
        this.updateEnableStatus(!this.isLastDay(this.mSelectDay));
        mtvCalendar.setText(convertDateFormat(mSelectDay));
    }

    public void nextDay() {
        // The returned flag is not used; when the next day would pass today, getNextDay leaves
        // mSelectDay unchanged and only the arrow and label are refreshed.
        this.getNextDay(this.mSelectDay);
        this.updateEnableStatus(!this.isLastDay(this.mSelectDay));
        mtvCalendar.setText(convertDateFormat(mSelectDay));
    }

    /**
     * Formats the current instant in the configured zone, so near midnight this can differ from
     * the device's local date.
     */
    private String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
        sdf.setTimeZone(this.getTimeZone());
        return sdf.format(new Date());
    }

    private void initCurrentDayOnTimeZone() {
        String todayDay = this.getCurrentDay();
        L.i(BASETAG, "initCurrentDayOnTimeZone, todayDay=" + todayDay);
        this.mSelectDay = todayDay;
    }

    /**
     * Only the forward arrow is touched; half alpha dims it while disabled.
     */
    private void updateEnableStatus(boolean enabled) {
        // next
         mibCalendarRight.setEnabled(enabled);
         mibCalendarRight.setAlpha(enabled ? 1f : 0.5f);
    }

    private void getPreDay(String day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
            sdf.setTimeZone(this.getTimeZone());

            Date date = sdf.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);

            this.mSelectDay = sdf.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one day to the parsed midnight and compares it with today's midnight; if the result is
     * later, the selection is already today or beyond, so it returns false without moving. Parse
     * errors are printed and the method returns true.
     */
    private boolean getNextDay(String day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
            sdf.setTimeZone(this.getTimeZone());

            Date date = sdf.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);

            Date afterD = sdf.parse(this.getCurrentDay());
            if (calendar.getTime().after(afterD)) {
                calendar.setTime(afterD);
                return false;
            } else {
                this.mSelectDay = sdf.format(calendar.getTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same comparison as getNextDay. For today, day + 1 is after today, so the result is true; for
     * yesterday, day + 1 equals today and "after" is false, so it returns false. Parse errors also
     * return false.
     */
    public boolean isLastDay(String day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
            sdf.setTimeZone(this.getTimeZone());

            Date date = sdf.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);

            Date afterDate = sdf.parse(this.getCurrentDay());
            if (calendar.getTime().after(afterDate)) {
                calendar.setTime(afterDate);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Epoch seconds of the day's midnight in the configured zone; with getDayEndTime this gives
     * the range from that midnight up to the next one.
     */
    public long getStartDayTime(String day) {
        return this.getTodayStart(parse(day, FORMAT_SHORT, this.getTimeZone()), this.getTimeZone());
    }

    public long getDayEndTime(String day) {
        return this.getTodayEnd(parse(day, FORMAT_SHORT, this.getTimeZone()), this.getTimeZone());
    }

    /**
     * Clears hour, minute and second; the parsed date already has zero milliseconds. Returns
     * seconds since the epoch narrowed to int.
     */
    private int getTodayStart(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return (int) (calendar.getTimeInMillis() / 1000);
    }

    private int getTodayEnd(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Moving to the next day's midnight makes the end the start of the following day, usually
        // 86400 s after the start.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Prints the error and returns null when the string does not match the pattern.
     */
    private static Date parse(String strDate, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private TimeZone getTimeZone() {
        TimeZone timeZone;
        if (TextUtils.isEmpty(mTimezoneId)) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(mTimezoneId);
        }
        return timeZone;
    }


    /**
     * Today maps to the localized "today" string; other days use the locale's best pattern for the
     * "MMMd" skeleton, so they show a short month name and day with no year. A parse failure
     * returns an empty string.
     */
    private String convertDateFormat(String dateStr) {
        if (dateStr.equalsIgnoreCase(getCurrentDay())) {
            return mContext.getString(R.string.ipc_cloudstorage_date_today);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT);
        sdf.setTimeZone(this.getTimeZone());

        // The first locale of the current configuration picks both the pattern order and the month
        // names.
        Locale locale =   mContext.getResources().getConfiguration().getLocales().get(0);
        final String input2nd = DateFormat.getBestDateTimePattern(locale, "MMMd");

        SimpleDateFormat outputFormat2nd = new SimpleDateFormat(input2nd, locale);
        outputFormat2nd.setTimeZone(this.getTimeZone());
        String result = "";
        try {
            result = outputFormat2nd.format(sdf.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Plain holder for a parsed day; month is 1-based, as set in convertStrDay2PlayBackDateBean.
     */
    public static class TimeFormat {
        public TimeFormat(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int year;
        public int day;
        public int month;

        @Override
        public String toString() {
            return "TimeFormat{" +
                    "year=" + year +
                    ", day=" + day +
                    ", month=" + month +
                    '}';
        }
    }
}
