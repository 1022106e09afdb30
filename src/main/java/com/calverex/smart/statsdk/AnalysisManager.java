/*
 * Static entry point of the stat SDK that holds process-wide state: the application context, the
 * ApiProvider, the isStat on/off flag and the network environment name. Every method that records
 * an event checks isStatOpen, then hands the call to EventAnalysisImpl for plain events,
 * LinkAnalysisImpl for begin, track and end links, or TemporaryEventImpl for counted temporary
 * events. openStat and closeStat flip isStat and then start or release UploadCoreImpl. getContext
 * returns null until an init call has stored a context.
 */
package com.calverex.smart.statsdk;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.encrypteddb.ThingEncryptedDatabase;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.utils.LogUtils;
import com.calverex.smart.statsdkapi.api.EventAnalysis;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.HashMap;
import java.util.Map;

public final class AnalysisManager {

    private static final String TAG = "AnalysisManager";

    private static Application mContext;

    private static boolean isInit = false;

    private static ApiProvider mApiProvider;

    /**
     * Boxed so that null can mean never set; isStatOpen treats null as open and stores true.
     */
    private static Boolean isStat;

    /**
     * Either "Release" or "Debug", written by setDebug and returned by getEnv.
     */
    private static String networkEnv = "Release";

    /**
     * 初始化接口
     *
     * @param context application
     */
    public static void init(Application context) {
        // Every exception, including the IllegalArgumentException for a null context, is caught
        // and only logged, so a caller cannot tell that init failed.
        try {
            if (context == null) {
                throw new IllegalArgumentException("parameter cant be null");
            }

            // Keeps a provider set earlier and creates the default StatApiProvider only when none
            // exists.
            if (mApiProvider == null) {
                mApiProvider = new StatApiProvider();
            }

            // Unlike the two-argument init, this forces isStat to true, always starts
            // UploadCoreImpl and does not call ThingEncryptedDatabase.init.
            isStat = true;
            mContext = context;
            UploadCoreImpl.getInstance().init();
        } catch (Exception e) {
            LogUtils.d(TAG, "init error" + e.toString());
        }
    }

    public static void init(Application context, ApiProvider provider) {
        try {
            if (context == null || provider == null) {
                throw new IllegalArgumentException("parameter cant be null");
            }

            // The given provider replaces any earlier one.
            mContext = context;
            mApiProvider = provider;
            // The encrypted database is set up with the context before the upload core is started.
            ThingEncryptedDatabase.init(context);
            // openStat sets isStat to true before calling here, so on that route the upload core
            // always starts; a direct call after closeStat leaves it stopped.
            if (isStatOpen()) {
                UploadCoreImpl.getInstance().init();
            }

        } catch (Exception e) {
            LogUtils.d(TAG, "init error" + e.toString());
        }
    }

    public static void release() {
        // Unconditional; closeStat calls this only after clearing the flag.
        UploadCoreImpl.getInstance().release();
    }

    public static Context getContext() {
        return mContext;
    }

    public static ApiProvider getApiProvider() {
        // Lazily creates the default provider, so this never returns null.
        if (mApiProvider == null) {
            mApiProvider = new StatApiProvider();
        }
        return mApiProvider;
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.setDebug(isDebug);
        // The debug switch also changes the environment name that getEnv reports.
        if (isDebug) {
            networkEnv = "Debug";
        } else {
            networkEnv = "Release";
        }
    }

    public static boolean isDebug() {
        // Read from LogUtils, not derived from networkEnv.
        return LogUtils.isDebug();
    }

    public static String getEnv() {
        return networkEnv;
    }

    public static void flush() {
        // Flushes with true only while open; a closed SDK makes this a no-op.
        if (isStatOpen()) {
            UploadCoreImpl.getInstance().flush(true);
        }
    }

    public static Map<String, Object> transformMap(Map<String, String> attr) {
        // Always returns a new non-null HashMap, empty for null or empty input; for example, {"a"
        // -> "1"} becomes a map with "a" -> "1" held as an Object.
        Map<String, Object> map = new HashMap<>(8);
        if (attr != null && attr.size() > 0) {
            for (Map.Entry<String, String> entry : attr.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static void reportEvent(String eventSign, String eventTag, Map<String, Object> attribute) {
        if (isStatOpen()) {
            EventAnalysis analysis = EventAnalysisImpl.getInstance();
            // isEvent is false, so EventAnalysisImpl builds the info from PhoneInfo.getInfo(false)
            // and writes through the asynchronous FileCore.flush.
            analysis.event(eventSign, eventTag, false, attribute);
        }
    }

    public static void reportEventSync(String eventSign, String eventTag, Map<String, Object> attribute) {
        if (isStatOpen()) {
            EventAnalysis analysis = EventAnalysisImpl.getInstance();
            // Same event, but stored through FileCore.flushSync, which inserts on the calling
            // thread.
            analysis.eventSync(eventSign, eventTag, false, attribute);
        }
    }

    public static void reportCrashEvent(String eventSign, String eventTag, String category, Map<String, Object> attribute, boolean isDelete) {
        if (isStatOpen()) {
            EventAnalysis analysis = EventAnalysisImpl.getInstance();
            // EventAnalysisImpl posts this at once, and if the post succeeds it kills the current
            // process.
            analysis.reportCrashEvent(eventSign, eventTag, category, attribute, isDelete);
        }
    }

    public static void reportEventWithInfo(Map<String, String> keyMap, Map<String, Object> attribute, Map<String, Object> infos) {
        if (isStatOpen()) {
            EventAnalysis analysis = EventAnalysisImpl.getInstance();
            // keyMap must be non-null; EventAnalysisImpl reads its "eventID", "eventTag" and
            // "event" keys, and a missing key becomes a null field.
            analysis.eventWithInfos(keyMap, attribute, infos);
        }
    }

    public static void openStat(Application application) {
        // Creates a fresh StatApiProvider on every call.
        openStat(application, new StatApiProvider());
    }

    public static void openStat(Application application, ApiProvider provider) {
        // Does nothing when isStat is already true, so a provider passed in later is ignored.
        if (isStat == null || !isStat) {
            // The flag is set before init, so the isStatOpen check inside init starts the upload
            // core.
            isStat = true;
            AnalysisManager.init(application, provider);
        }
    }

    public static void closeStat() {
        if (isStatOpen()) {
            // The flag is cleared before release, so recording calls made after this point are
            // ignored.
            isStat = false;
            AnalysisManager.release();
        }
    }

    public static void clearCache() {
        // Deletes all stored log rows asynchronously whether or not statistics are open; the
        // deleted count given to onFinish is not used.
        LogSetAsyn.deleteAll(new LogSetAsyn.DeleteFinishListener() {
            @Override
            public void onFinish(long data) {

            }
        });
    }

    public static String generateEventId(Object object) {
        // Not gated on isStatOpen.
        return LinkAnalysisImpl.getInstance().getEventId(object);
    }

    public static void beginEvent(String sign, Object object, Map<String, Object> attribute, Map<String, Object> trace, Long eventTime) {
        if (isStatOpen()) {
            // LinkAnalysisImpl.start takes its arguments in a different order: sign, attribute,
            // trace, object, eventTime.
            LinkAnalysisImpl.getInstance().start(sign, attribute, trace, object, eventTime);
        }
    }

    public static void trackEvent(Object object, Map<String, Object> attribute, Map<String, Object> trace) {
        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().track(attribute, trace, object);
        }
    }

    public static void endEvent(Object object, Map<String, Object> attribute, Map<String, Object> trace, ILinkInterceptor linkInterceptor) {
        if (isStatOpen()) {
            // The interceptor is passed on to LinkAnalysisImpl.end.
            LinkAnalysisImpl.getInstance().end(attribute, trace, object, linkInterceptor);
        }
    }

    public static void endEvent(Object object, Map<String, Object> attribute, Map<String, Object> trace) {
        if (isStatOpen()) {
            // Same as the overload above, with a null interceptor.
            LinkAnalysisImpl.getInstance().end(attribute, trace, object, null);
        }
    }

    public static void temporaryEvent(String eventId, String repeatKey, Map<String, Object> attribute, int repeatValue, ITemporaryCallBack temporaryCallBack) {
        if (isStatOpen()) {
            // Arguments are passed through in the same order.
            TemporaryEventImpl.getInstance().temporaryEvent(
                    eventId,
                    repeatKey,
                    attribute,
                    repeatValue,
                    temporaryCallBack
            );
        }
    }

    public static void pushTemporaryEvent(String eventId, String repeatKey, ITemporaryCallBack temporaryCallBack) {
        if (isStatOpen()) {
            TemporaryEventImpl.getInstance().pushTemporaryEvent(
                    eventId,
                    repeatKey,
                    temporaryCallBack
            );
        }
    }

    public static boolean isStatOpen() {
        // A null flag counts as open and is stored as true, so statistics are on by default until
        // closeStat runs, and this getter can change state.
        if (isStat == null) {
            isStat = true;
        }
        return isStat;
    }

    public static long getServerTimestamp() {
        // Uses the provider's clock when one is set, otherwise the device clock; it reads the
        // field directly, so no default provider is created here.
        if (mApiProvider != null) {
            return mApiProvider.getCurrentTimeStamp();
        }
        return System.currentTimeMillis();
    }
}
