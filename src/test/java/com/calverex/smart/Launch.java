package com.calverex.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.appshell.activity.AppShellActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: boots the app in Robolectric, the Android host here, from the manifest, opens
 * the launcher (or the activity named by the first argument, or the launcher and then the screen
 * that a router URL such as thingSmart://target opens; further key=value arguments become string
 * extras) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: hand the arguments on as a property.
        System.setProperty("launch.args", String.join("\n", args));
        Result r = new JUnitCore().run(Launch.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String joined = System.getProperty("launch.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        Class<? extends Activity> target = AppShellActivity.class;
        int first = 0;
        String url = null;
        if (args.length > 0 && (args[0].startsWith("tuni:") || args[0].startsWith("uni:"))) {
            // a plug-in call, run the way its host does: tuni:<Plugin>.<method> [JSON object] or
            // uni:<Module>.<method> [JSON array of arguments]
            Activity page = Robolectric.buildActivity(AppShellActivity.class).setup().get();
            String call = args[0].substring(args[0].indexOf(':') + 1);
            String json = args.length > 1 ? args[1] : System.getProperty("plugin.json");
            if (args[0].startsWith("tuni:")) {
                com.calverex.android.universal.base.TUNIHost.run(page, call, json, System.out);
            } else {
                io.dcloud.feature.uniapp.UniHost.run(page, call, json, System.out);
            }
            ShadowLooper.idleMainLooper();
            return;
        }
        if (args.length > 0 && args[0].contains("://")) {
            // a router URL: the launcher opens first, then the router takes the URL from it
            url = args[0];
            first = 1;
        } else if (args.length > 0 && !args[0].contains("=")) {
            target = Class.forName(args[0]).asSubclass(Activity.class);
            first = 1;
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), target);
        Bundle extras = new Bundle();
        for (int i = first; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            extras.putString(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        if (url == null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(target, intent).setup().get();
        ShadowLooper.idleMainLooper();
        if (url != null) {
            System.out.println("== router " + url + ": " + (UrlRouter.execute(activity, url, extras) ? "routed" : "no module for it"));
            ShadowLooper.idleMainLooper();
            Intent routed = Shadows.shadowOf(activity).getNextStartedActivity();
            if (routed != null && routed.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(routed.getComponent().getClassName()).asSubclass(Activity.class), routed)
                        .setup().get();
                ShadowLooper.idleMainLooper();
            }
        }
        // -Dlaunch.steps="a,b": taps in turn the view whose id name or text is each step (in a dialog
        // first); a screen a tap starts opens, "back" closes the screen and hands its result back
        java.util.Deque<Activity> screens = new java.util.ArrayDeque<>();
        java.util.Deque<Intent> opened = new java.util.ArrayDeque<>();
        int asked = StandInCloud.requests().size();
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                Activity done = activity;
                activity = screens.pop();
                done.finish();
                Shadows.shadowOf(activity).receiveResult(opened.pop(), Shadows.shadowOf(done).getResultCode(),
                        Shadows.shadowOf(done).getResultIntent());
            } else {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), step) : null;
                java.util.Objects.requireNonNull(v != null ? v : find(activity.getWindow().getDecorView(), step),
                        "no view " + step).performClick();
            }
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                screens.push(activity);
                opened.push(started);
                activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                ShadowLooper.idleMainLooper();
            }
            System.out.println("== step " + step + ": " + activity.getClass().getSimpleName());
        }
        for (StandInCloud.Request request : StandInCloud.requests().subList(asked, StandInCloud.requests().size())) {
            System.out.println("== cloud asked " + request);
        }
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started next: " + next);
        }
    }

    /** The visible view whose id name or text is name. */
    private static View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        try {
            if (v.getId() > 0 && name.equals(v.getResources().getResourceEntryName(v.getId()))) {
                return v;
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        text += v instanceof android.widget.CompoundButton ? (((android.widget.CompoundButton) v).isChecked() ? " [on]" : " [off]") : "";
        String id = "";
        try {
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
