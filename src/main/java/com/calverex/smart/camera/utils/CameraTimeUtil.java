/*
 * Parses and formats camera times with a SimpleDateFormat that is built on each call in the
 * default locale and given an explicit time zone. Zones come from getTimeZone, which accepts only
 * exact Java zone ids, so the device-id overloads format in the phone's zone unless they are
 * handed a real zone id. Because the formatter is built each time, no instance is shared between
 * threads.
 */
package com.calverex.smart.camera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of camera recordings, shown in the time zone the screen works in.
 */
public final class CameraTimeUtil {
    private CameraTimeUtil() {
    }

    /**
     * The time zone of the given id; a device id or an unknown/empty value gives the phone's zone.
     */
    public static TimeZone getTimeZone(String timeZoneIdOrDevId) {
        // An exact, case-sensitive match against every available id is required, so
        // "Europe/Berlin" resolves but a device id or "europe/berlin" falls back to the default;
        // the id list is fetched and scanned on every call.
        if (timeZoneIdOrDevId != null && !timeZoneIdOrDevId.isEmpty()
                && Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneIdOrDevId)) {
            return TimeZone.getTimeZone(timeZoneIdOrDevId);
        }
        return TimeZone.getDefault();
    }

    /** Milliseconds of the date text in the given pattern and zone; 0 if it does not parse. */
    public static long dateToStemp(String date, String pattern, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(timeZone);
        try {
            Date parsed = sdf.parse(date);
            return parsed == null ? 0L : parsed.getTime();
        } catch (ParseException e) {
            // Text that does not match the pattern gives 0, which callers cannot tell apart from
            // the epoch itself.
            return 0L;
        }
    }

    /** "HH:mm:ss" of the milliseconds, in the device's zone. */
    public static String timeHMSFormat(long timeInMillis, String devId) {
        return format(timeInMillis, "HH:mm:ss", devId);
    }

    /** "HH:mm:ss" in the given zone; isMillisecond false means the value is in seconds. */
    public static String timeHMSFormat(long time, boolean isMillisecond, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(timeZone);
        // Seconds are scaled to milliseconds first: 90 with isMillisecond false in UTC becomes
        // 90000 ms and formats as 00:01:30.
        return sdf.format(new Date(isMillisecond ? time : time * 1000L));
    }

    /** "yyyy-MM-dd HH:mm:ss" of the milliseconds, in the device's zone. */
    public static String timeYMDHMSFormat(long timeInMillis, String devId) {
        return format(timeInMillis, "yyyy-MM-dd HH:mm:ss", devId);
    }

    private static String format(long timeInMillis, String pattern, String devId) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(getTimeZone(devId));
        // HH is the 24-hour clock, so 13:05:00 is never shown as 01:05:00.
        return sdf.format(new Date(timeInMillis));
    }
}
