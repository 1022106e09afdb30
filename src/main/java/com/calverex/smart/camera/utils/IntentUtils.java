/*
 * Opens the screen of the given class with the bundle's extras. The kind of context and the
 * request code choose between a start for a result, a plain start and a new-task start.
 */
package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen with the extras of a router call.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * From an activity with a request code of 0 or more the screen is started for a result; from
     * any other context it is started in a new task.
     */
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // A negative request code means no result is wanted, so the screen starts normally.
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK; the request code is then ignored and no result comes back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
