/*
 * The notification check asks NotificationManagerCompat for the app-level switch. The other
 * methods turn timestamps counted in seconds into comparisons and text, using the default locale
 * and time zone.
 */
package com.calverex.smart.message.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * System notification state and the times of the do-not-disturb periods (timestamps in seconds).
 */
public class NotificationSettingUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Now as "yyyy-MM-dd HH:mm", the form the once-DND start time is sent in. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** True when the timestamp (seconds) lies after now; empty or unreadable text is not. */
    public static boolean isAfterCurrentTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        }
        try {
            // Seconds are scaled to milliseconds before comparing, and surrounding spaces are
            // trimmed. A timestamp equal to now is not after it.
            return Long.parseLong(timestamp.trim()) * 1000L > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The time of a timestamp (seconds) in the user's clock format, with the date if not today. */
    public static String convertTimestampToTime(Context context, String timestamp) {
        long millis;
        try {
            millis = Long.parseLong(timestamp.trim()) * 1000L;
        } catch (RuntimeException e) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String time = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm aa";
        // Both year and day of year must match, so the same calendar day a year earlier counts as
        // another day.
        boolean sameDay = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        // Example on a 24-hour clock: 21:30 today gives '21:30', while 21:30 yesterday puts the
        // month and day first, in the form 'MM-dd 21:30'.
        String pattern = sameDay ? time : "MM-dd " + time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
