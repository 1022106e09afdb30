/*
 * Process-wide singleton that launches KeyboardInputActivity with four text extras and remembers
 * the caller. startKeyboardInput stores the context and the listener in public fields before it
 * starts the screen. The extras travel under the TITLE, DESC, ACTION_TEXT and PLACEHOLDER keys,
 * and scanResultListener gets the typed code. A second call overwrites both fields, so only the
 * latest caller is answered.
 */
package com.calverex.smart.plugin.tuniscancodemanager.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.plugin.tuniscancodemanager.activity.KeyboardInputActivity;

/**
 * Opens the screen for typing a code by hand and keeps who asked for it: the context it was opened
 * from and the listener that gets the typed code.
 */
public class KeyboardInputManager {
    /**
     * Intent extra keys; the receiving screen has to read the extras with these same strings.
     */
    public static final String TITLE = "title";
    public static final String DESC = "desc";
    public static final String ACTION_TEXT = "actionText";
    public static final String PLACEHOLDER = "placeholder";

    /** Gets the code typed on the screen, with the activity the screen was opened from. */
    public interface ScanResultListener {
        void dealDecodeMsg(Activity activity, String code);
    }

    private static final KeyboardInputManager INSTANCE = new KeyboardInputManager();

    public ScanResultListener scanResultListener;
    public Context lanuchContext;

    public static KeyboardInputManager getInstance() {
        return INSTANCE;
    }

    public void startKeyboardInput(Context context, String title, String desc, String actionText,
                                   String placeholder, ScanResultListener listener) {
        lanuchContext = context;
        scanResultListener = listener;
        Intent intent = new Intent(context, KeyboardInputActivity.class)
                .putExtra(TITLE, title)
                .putExtra(DESC, desc)
                .putExtra(ACTION_TEXT, actionText)
                .putExtra(PLACEHOLDER, placeholder);
        // Android throws an exception when an activity is started from a non-Activity context,
        // such as the application context, without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
