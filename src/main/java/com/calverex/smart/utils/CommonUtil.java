package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverex.smart.base.R;

/**
 * Helpers shared by the app's screens.
 */
public final class CommonUtil {
    private static final int[] DAY_NAMES = {
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
    };

    private CommonUtil() {
    }

    /**
     * Colours the status bar. With drawsSystemBar the window draws the bar's background itself
     * (and a translucent status bar is switched off); lightStatusBar asks for dark icons, for a
     * light colour.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean drawsSystemBar, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (drawsSystemBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * The days of a seven-flag repeat pattern ("1" = repeats; index 0 is Sunday, 6 Saturday), as
     * day names separated by spaces.
     */
    public static String getRepeatString(Context context, String loops) {
        StringBuilder sb = new StringBuilder();
        if (loops == null) {
            return "";
        }
        for (int i = 0; i < loops.length() && i < DAY_NAMES.length; i++) {
            if (loops.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(context.getString(DAY_NAMES[i]));
            }
        }
        return sb.toString();
    }

    /** True when the phone shows times in the 12-hour format. */
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }
}
