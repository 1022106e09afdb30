/*
 * main runs the start test through JUnit, passing the arguments in a system property. start picks
 * one mode from them: plug-in calls, a service lookup, a router URL, or an activity with extras.
 * It then plays the launch.steps on the screen it reached and prints that screen. Between actions,
 * runOn pumps the main looper in real time and does the system's share of the work. Its static
 * maps and lastNotification carry services and notifications from one call to the next, and the
 * notification step reads them.
 */
package com.calverex.smart;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start command: boots the app in Robolectric, the Android host here, from the manifest, opens
 * the launcher (or the activity named by the first argument, or the launcher and then the screen
 * that a router URL such as thingSmart://target opens; further key=value arguments become string
 * extras, key:long=value and the like typed ones) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HostWifi.class)
public class Launch {
    /** The services that the app has started, by class name. */
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();
    /** What each notification shows, by its id. */
    private static final Map<Integer, String> NOTIFICATIONS = new HashMap<>();
    /** The id of the notification printed last. */
    private static int lastNotification;
    /**
     * The start id handed to each service start; it counts up from 1 over the whole run.
     */
    private static int startId;

    /**
     * Prints each failure's stack trace and exits with 0 when the test passed and 1 otherwise. The
     * arguments travel joined by newlines, so no argument may hold a newline itself.
     */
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
        // Splitting an empty string would give one empty argument, so an empty property is taken
        // as no arguments.
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        // Defaults: the launcher, extras read from index 0, no router URL and no screen left over
        // from plug-in calls.
        Class<? extends Activity> target = AppShellActivity.class;
        int first = 0;
        String url = null;
        Activity called = null;
        grantPermissionsAndStorage();
        // the user allows the app to draw over other apps (SYSTEM_ALERT_WINDOW in the manifest), as on its settings screen
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Only the first argument chooses this mode. After it, every argument is taken as a call
        // unless it is JSON following a call, and a call without the tuni: or js: prefix goes to
        // the uni host.
        if (args.length > 0 && (args[0].startsWith("tuni:") || args[0].startsWith("uni:") || args[0].startsWith("js:"))) {
            // plug-in calls in order, each run the way its host does: tuni:<Plugin>.<method> [JSON
            // object], uni:<Module>.<method> [JSON array of arguments] or js:<component>.<method> [JSON
            // object] (a JS component of the JS container); after each one the app
            // runs on for launch.seconds
            Activity page = Robolectric.buildActivity(AppShellActivity.class).setup().get();
            // One slot per call, in call order, holding the last JSON that call printed, or null
            // if it printed none.
            java.util.List<String> answers = new java.util.ArrayList<>();
            for (int i = 0; i < args.length; i++) {
                String name = args[i];
                String call = name.substring(name.indexOf(':') + 1);
                // A next argument starting with { or [ is this call's JSON and is consumed.
                // Otherwise the plugin.json property is used, and json stays null when that
                // property is unset.
                String json = i + 1 < args.length && (args[i + 1].startsWith("{") || args[i + 1].startsWith("["))
                        ? args[++i] : System.getProperty("plugin.json");
                System.out.println("== " + name);
                // {{N:path}} in the JSON: the value at the JSON path in the answer of the run's Nth call
                java.util.regex.Matcher ref = java.util.regex.Pattern.compile("\\{\\{(\\d+):([^}]*)}}").matcher(json == null ? "" : json);
                StringBuffer used = new StringBuffer();
                while (ref.find()) {
                    Object value = com.alibaba.fastjson.JSONPath.eval(com.alibaba.fastjson.JSON.parse(answers.get(Integer.parseInt(ref.group(1)) - 1)), ref.group(2));
                    // quoteReplacement keeps any $ or \ in the value from being read by
                    // appendReplacement as a group reference.
                    ref.appendReplacement(used, java.util.regex.Matcher.quoteReplacement(value instanceof String ? (String) value : com.alibaba.fastjson.JSON.toJSONString(value)));
                }
                if (used.length() > 0) {
                    json = ref.appendTail(used).toString();
                    System.out.println("== with " + json);
                }
                // The slot is reserved before the call runs, so lines printed during the call, or
                // during runOn afterwards, land at its own index.
                int index = answers.size();
                answers.add(null);
                java.io.PrintStream out = new java.io.PrintStream(System.out, true) {
                    @Override
                    public void println(String line) {
                        super.println(line);
                        // the call's answer: its last line "<word> <JSON>" (an event line names the event first)
                        String said = line.substring(line.indexOf(' ') + 1);
                        if (said.startsWith("{") || said.startsWith("[")) {
                            answers.set(index, said);
                        }
                    }
                };
                if (name.startsWith("tuni:")) {
                    com.calverex.android.universal.base.TUNIHost.run(page, call, json, out);
                } else if (name.startsWith("js:")) {
                    com.calverex.smart.jsbridge.runtime.HybridHost.run(page, call, json, out);
                } else {
                    io.dcloud.feature.uniapp.UniHost.run(page, call, json, out);
                }
                // Running on after each call lets answers that arrive late reach their slot before
                // a later call's {{N:...}} reads them.
                runOn(page);
            }
            // Without launch.steps, the plug-in run ends here. With them, args is emptied so no
            // mode below applies, and the launcher intent below is built but not used, since
            // called is set.
            if (System.getProperty("launch.steps") == null) {
                return;
            }
            // launch.steps follow on the page that the calls ran on
            called = page;
            args = new String[0];
        }
        // "service:" is 8 characters long, so substring(8) leaves the interface name; the run then
        // ends without opening any screen.
        if (args.length > 0 && args[0].startsWith("service:")) {
            // service:<interface class name>: what the start registered for it
            System.out.println("== " + args[0] + ": " + com.calverex.smart.api.MicroContext.findServiceByInterface(args[0].substring(8)));
            return;
        }
        // The remaining arguments become extras handed to UrlRouter.execute along with the URL,
        // not put on the launcher's intent.
        if (args.length > 0 && args[0].contains("://")) {
            // a router URL: the launcher opens first, then the router takes the URL from it
            url = args[0];
            first = 1;
        } else if (args.length > 0 && !args[0].contains("=")) {
            target = Class.forName(args[0]).asSubclass(Activity.class);
            first = 1;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), target);
        Bundle extras = new Bundle();
        for (int i = first; i < args.length; i++) {
            putExtra(extras, args[i]);
        }
        if (url == null) {
            intent.putExtras(extras);
        }
        Activity activity = called != null ? called : Robolectric.buildActivity(target, intent).setup().get();
        ShadowLooper.idleMainLooper();
        if (url == null) {
            runOn(activity);
        } else {
            System.out.println("== router " + url + ": " + (UrlRouter.execute(activity, url, extras) ? "routed" : "no module for it"));
            // The router may start its screen only once queued work has run, so the looper runs
            // before the started intent is read.
            runOn(activity);
            Intent routed = Shadows.shadowOf(activity).getNextStartedActivity();
            if (routed != null && routed.getComponent() != null) {
                // as on a phone, a screen that closes as it is made is not started or resumed
                org.robolectric.android.controller.ActivityController<? extends Activity> made = Robolectric.buildActivity(
                        Class.forName(routed.getComponent().getClassName()).asSubclass(Activity.class), routed).create();
                // Only create runs first. A screen that finishes in onCreate is destroyed and
                // stays the screen that gets printed, flagged as finishing.
                activity = made.get().isFinishing() ? made.destroy().get() : made.start().postCreate(null).resume().visible().get();
            }
            runOn(activity);
        }
        // -Dlaunch.steps="a,b,id=text": taps in turn the view whose id name or text is each step (in a
        // dialog first; the tap goes where a finger's would), or types the text into the view of that
        // id (picks that day, yyyy-MM-dd, on a calendar of that id); a screen a tap starts opens,
        // "back" closes the screen and hands its result back
        java.util.Deque<Activity> screens = new java.util.ArrayDeque<>();
        java.util.Deque<Intent> opened = new java.util.ArrayDeque<>();
        // Requests counted now are left out of the cloud lines printed at the end, which therefore
        // show only what the steps asked for.
        int asked = StandInCloud.requests().size();
        // Steps are split on commas, so no step can contain one; empty pieces, such as those from
        // an unset property, are skipped.
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            // why a tap did nothing, if it did nothing
            String refused = null;
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                // back needs a screen underneath; on the first screen, pop throws. The closed
                // screen is paused but never stopped or destroyed.
                Activity done = activity;
                activity = screens.pop();
                done.finish();
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(done);
                // receiveResult matches the intent that opened the closed screen to the request it
                // was started for, and hands over the closed screen's result code and data.
                Shadows.shadowOf(activity).receiveResult(opened.pop(), Shadows.shadowOf(done).getResultCode(),
                        Shadows.shadowOf(done).getResultIntent());
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
                // the screen back in front runs on as one just opened (what its resume starts, e.g. a float's animation, loads)
                runOn(activity);
            } else if (step.equals("focus-loss")) {
                // another app (a call) takes the audio focus for a while; the app then runs on as after a plug-in call
                Shadows.shadowOf((android.media.AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                        .getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                // This step needs an audio focus request made earlier by the app. Its listener
                // hears a transient loss, and no regain follows.
                runOn(activity);
            } else if (step.equals("notification")) {
                // a tap on the notification printed last: the system sends its content intent; the
                // screen it starts opens, or, closing as it is made (a trampoline), opens the one it starts
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Only the notification whose id runOn printed last is tapped.
                for (StatusBarNotification posted : manager.getActiveNotifications()) {
                    if (posted.getId() == lastNotification) {
                        posted.getNotification().contentIntent.send();
                    }
                }
                // The content intent's start is read from the started-activity queue. Only create
                // runs, so a trampoline that finishes in onCreate is destroyed, and the screen it
                // starts is picked up by the started-activity check after the step.
                Intent tap = Shadows.shadowOf(activity).getNextStartedActivity();
                org.robolectric.android.controller.ActivityController<? extends Activity> tapped = Robolectric.buildActivity(
                        Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).create();
                if (tapped.get().isFinishing()) {
                    tapped.destroy();
                } else {
                    // Otherwise it opens like any screen a step starts: the current screen pauses
                    // and is pushed with the intent, and the new one runs the rest of its
                    // lifecycle.
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
                    screens.push(activity);
                    opened.push(tap);
                    activity = tapped.start().postCreate(null).resume().visible().get();
                }
            } else if (step.indexOf('=') > 0) {
                View field = java.util.Objects.requireNonNull(find(activity.getWindow().getDecorView(),
                        step.substring(0, step.indexOf('='))), "no view " + step);
                // If the named view is a calendar or holds one, that calendar takes the day.
                // Otherwise the view must be a TextView, or the cast throws.
                android.widget.CalendarView calendar = calendarIn(field);
                if (calendar != null) {
                    // a calendar's id: a tap on that day of it
                    refused = pick(calendar, step.substring(step.indexOf('=') + 1));
                } else {
                    ((TextView) field).setText(step.substring(step.indexOf('=') + 1));
                }
            } else {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // An open dialog is searched first; only if nothing in it matches does the search
                // move to the screen behind it.
                View v = dialog != null && dialog.isShowing() ? tappable(dialog.getWindow().getDecorView(), step) : null;
                refused = tap(java.util.Objects.requireNonNull(v != null ? v : tappable(activity.getWindow().getDecorView(), step),
                        "no view " + step));
            }
            // The looper runs after every step, so work a click posts takes effect before the
            // started-activity check.
            ShadowLooper.idleMainLooper();
            // Any step, typing included, that starts a screen opens it fully and pushes the old
            // one, so back can return to it.
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
                screens.push(activity);
                opened.push(started);
                activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                ShadowLooper.idleMainLooper();
            }
            System.out.println("== step " + step + ": " + activity.getClass().getSimpleName() + (refused == null ? "" : " (" + refused + ")"));
        }
        for (StandInCloud.Request request : StandInCloud.requests().subList(asked, StandInCloud.requests().size())) {
            System.out.println("== cloud asked " + request);
        }
        if (activity.isFinishing()) {
            System.out.println("== finishing: true");
        }
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        // A start still left in the queue, one that no step or router branch opened, is printed
        // rather than opened.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started next: " + next);
        }
    }

    /**
     * The phone's part before anything runs: the permissions that the manifest asks for are granted
     * (as at install, and as a user tapping Allow), and the app's storage has free space.
     */
    private static void grantPermissionsAndStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        // requestedPermissions is null for a manifest that asks for none.
        Shadows.shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        // 64 GB, 32 GB of it free (blocks of 4 KB)
        for (File storage : new File[]{app.getDataDir(), Environment.getExternalStorageDirectory()}) {
            // The arguments are total, free and available blocks: 16 << 20 is 16,777,216 blocks,
            // and 8 << 20 is half that, for both the data directory and external storage.
            ShadowStatFs.registerStats(storage, 16 << 20, 8 << 20, 8 << 20);
        }
    }

    /**
     * Keeps the main looper running in step with real time for launch.seconds (default 3), as on a
     * phone, doing the phone's part meanwhile: the services the app starts are created and started
     * (and destroyed when stopped), a notification posted or changed is printed, and a file picker
     * that the page opens is answered with the file that launch.pick names, as a user picking it
     * (the page's plug-ins get the result).
     */
    private static void runOn(Activity page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long last = System.currentTimeMillis();
        // launch.seconds may be fractional: 0.5 sets the end 500 ms after now.
        long end = last + (long) (Double.parseDouble(System.getProperty("launch.seconds", "3")) * 1000);
        while (true) {
            long now = System.currentTimeMillis();
            // The looper's clock moves by the real time since the last pass, so delayed tasks fire
            // when they would on a phone; passes come about every 20 ms.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            // A service is created once per class; every start then delivers startCommand with
            // flags 0 and the next start id.
            for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                String service = started.getComponent().getClassName();
                if (!SERVICES.containsKey(service)) {
                    SERVICES.put(service, Robolectric.buildService(Class.forName(service).asSubclass(Service.class), started).create());
                }
                SERVICES.get(service).withIntent(started).startCommand(0, ++startId);
            }
            for (Intent stopped; (stopped = Shadows.shadowOf(app).getNextStoppedService()) != null; ) {
                ServiceController<?> service = SERVICES.remove(stopped.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                Notification n = posted.getNotification();
                String shown = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
                // put returns the previous text for that id, so a new id or changed text prints
                // and unchanged text does not; lastNotification follows the last one printed.
                if (!shown.equals(NOTIFICATIONS.put(posted.getId(), shown))) {
                    System.out.println("== notification: " + shown);
                    lastNotification = posted.getId();
                }
            }
            String pick = System.getProperty("launch.pick");
            // The picker request is only peeked at, and taken off the queue only when it is an
            // open-document request and launch.pick is set, so other starts stay for the steps to
            // see.
            ShadowActivity.IntentForResult picker = Shadows.shadowOf(page).peekNextStartedActivityForResult();
            if (pick != null && picker != null && Intent.ACTION_OPEN_DOCUMENT.equals(picker.intent.getAction())) {
                Shadows.shadowOf(page).getNextStartedActivityForResult();
                System.out.println("== file picker: " + pick);
                Intent picked = new Intent().setData(Uri.fromFile(new File(pick)));
                // With "a.txt,b.txt,c.txt", the result carries clip data with three items and no
                // data URI; a single path goes as the data URI.
                if (pick.contains(",")) {
                    // several files, picked at once (as the picker allows when the app asks for several)
                    picked = new Intent();
                    picked.setClipData(android.content.ClipData.newRawUri(null, Uri.fromFile(new File(pick.split(",")[0]))));
                    for (String more : pick.substring(pick.indexOf(',') + 1).split(",")) {
                        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(new File(more))));
                    }
                }
                // The result goes to TUNIHost.activityResult with the picker's request code and
                // RESULT_OK, not through the page's onActivityResult.
                com.calverex.android.universal.base.TUNIHost.activityResult(page, picker.requestCode, Activity.RESULT_OK, picked);
            }
            // The end check comes after a whole pass, so even launch.seconds 0 runs the loop once.
            if (now >= end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * An extra from key=value: a string, or of the type the key names after a colon
     * (key:long=501, :int, :boolean, :double).
     */
    static void putExtra(Bundle extras, String arg) {
        // The first = splits key from value, so "q=a=b" puts "a=b" under q. An argument with no =
        // throws from substring.
        int eq = arg.indexOf('=');
        String key = arg.substring(0, eq);
        String value = arg.substring(eq + 1);
        // The type is what follows the last colon: "id:long=501" puts the long 501 under id, and
        // "a:b:int=2" puts the int 2 under "a:b".
        String type = key.contains(":") ? key.substring(key.lastIndexOf(':') + 1) : "string";
        key = key.contains(":") ? key.substring(0, key.lastIndexOf(':')) : key;
        switch (type) {
            case "long":
                extras.putLong(key, Long.parseLong(value));
                break;
            case "int":
                extras.putInt(key, Integer.parseInt(value));
                break;
            case "boolean":
                extras.putBoolean(key, Boolean.parseBoolean(value));
                break;
            case "double":
                extras.putDouble(key, Double.parseDouble(value));
                break;
            case "string":
                extras.putString(key, value);
                break;
            default:
                throw new IllegalArgumentException("no extra type " + type + " in " + arg);
        }
    }

    /**
     * A finger's tap on the view named: as Android's touch dispatch, it goes to the nearest clickable
     * view that holds it (the view itself or a parent), and a disabled one takes it and does nothing.
     * Says why nothing was clicked, or null.
     */
    static String tap(View named) {
        // The click goes to the target, not to the named view: a title TextView inside a clickable
        // row clicks the row.
        View v = tapTarget(named);
        if (v == null) {
            return "nothing there takes a tap";
        } else if (!v.isEnabled()) {
            return "disabled: no tap";
        }
        v.performClick();
        return null;
    }

    /** The nearest clickable view that holds named (itself or a parent), or null. */
    private static View tapTarget(View named) {
        // The walk stops at the root, whose parent is not a View, and gives null when nothing on
        // the way up is clickable.
        View v = named;
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * Of the shown views whose id name or text is name, the first that a finger can tap (its tap
     * reaches an enabled clickable view), else the first: where a title and a switch read the same,
     * a tap on those words goes to the switch.
     */
    static View tappable(View root, String name) {
        List<View> named = new ArrayList<>();
        find(root, name, named);
        // A match counts when the clickable view its tap reaches is enabled. If none counts, the
        // first match is returned so tap can report why nothing took the tap; no match at all
        // gives null.
        for (View v : named) {
            if (tapTarget(v) != null && tapTarget(v).isEnabled()) {
                return v;
            }
        }
        return named.isEmpty() ? null : named.get(0);
    }

    /** The calendar that v is or holds (its days are drawn, not views). */
    private static android.widget.CalendarView calendarIn(View v) {
        if (v instanceof android.widget.CalendarView) {
            return (android.widget.CalendarView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.CalendarView found = calendarIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A tap on a day (yyyy-MM-dd) of a calendar, as the calendar takes a finger's: its date changes and
     * its listener is told; a day outside its min and max dates is not enabled. Says why nothing was
     * picked, or null.
     */
    static String pick(android.widget.CalendarView calendar, String day) {
        // The date is parsed as ISO. Calendar months count from 0, hence the minus one, and clear
        // leaves the time at local midnight.
        java.time.LocalDate date = java.time.LocalDate.parse(day);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.clear();
        at.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // A day passes if any part of it lies between the dates. With the min date at 09:00 on
        // some day, that day passes because its midnight plus one day is after 09:00, and the day
        // before does not.
        if (at.getTimeInMillis() > calendar.getMaxDate() || at.getTimeInMillis() + TimeUnit.DAYS.toMillis(1) <= calendar.getMinDate()) {
            return "disabled: " + day + " is outside the calendar's dates";
        }
        calendar.setDate(at.getTimeInMillis());
        // the listener that the calendar tells of a tapped day (CalendarView has no getter for it)
        android.widget.CalendarView.OnDateChangeListener listener = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        if (listener != null) {
            listener.onSelectedDayChange(calendar, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        }
        return null;
    }

    /** The visible view whose id name or text is name. */
    private static View find(View v, String name) {
        List<View> named = new ArrayList<>();
        find(v, name, named);
        return named.isEmpty() ? null : named.get(0);
    }

    /** Adds the visible views whose id name or text is name to found, in the tree's order. */
    private static void find(View v, String name, List<View> found) {
        // A view that is invisible or gone hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text matches only when it equals the name whole, so "Save" does not match "Save all".
        boolean named = v instanceof TextView && name.equals(((TextView) v).getText().toString());
        try {
            named |= v.getId() > 0 && name.equals(v.getResources().getResourceEntryName(v.getId()));
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        if (named) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), name, found);
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each line reads class, #id name, quoted text, then [on] or [off] for a checkable button,
        // indented two spaces per level; for example, Switch #sound "Sound" [on].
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
