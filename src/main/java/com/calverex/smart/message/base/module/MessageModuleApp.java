/*
 * route maps a router target to a screen, copies the bundle into the launching intent and starts
 * it. How it starts the screen depends on whether the context is an Activity.
 */
package com.calverex.smart.message.base.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;

/**
 * Router targets of the message module: the push settings ("push_setting") and the message
 * center ("messageCenter").
 */
public class MessageModuleApp extends com.calverex.smart.api.module.ModuleApp {

    public static final String PUSH_SETTING = "push_setting";
    public static final String MESSAGE_CENTER = "messageCenter";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> screen;
        if (PUSH_SETTING.equals(target)) {
            screen = NodisturbSwitchActivity.class;
        } else if (MESSAGE_CENTER.equals(target)) {
            screen = com.calverex.smart.message.base.activity.message.MessageContainerActivity.class;
        } else {
            // Any other target, including null, is ignored and no screen starts.
            return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // A result is requested only from an Activity and only for a positive request code;
            // zero or a negative code starts the screen plainly.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task; the request code is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
