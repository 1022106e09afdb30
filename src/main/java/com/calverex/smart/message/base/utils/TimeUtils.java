/*
 * The clock pattern follows the device's 24-hour setting, and formatting uses the default locale
 * and time zone.
 */
package com.calverex.smart.message.base.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time of a message in the user's clock format.
 */
public class TimeUtils {

    public static String format(Context context, long millis) {
        // For 14:05 this gives '14:05' on a 24-hour clock, otherwise '02:05' plus the locale's
        // AM/PM marker.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm aa";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
