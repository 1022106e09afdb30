// Stand-in for the vendor home SDK's way to the cloud: each SDK call is a request to the in-process
// StandInCloud under an API name of its own (listed in stubs/README.md); the answer's result is
// turned into the callback's type with fastjson and handed to the callback at once.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class StandInSdkCall {
    private StandInSdkCall() {
    }

    /** Post data from key/value pairs. */
    public static Map<String, Object> post(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static <T> void object(String api, String version, Map<String, Object> post, boolean session,
                                  Class<T> clazz, IThingDataCallback<T> callback) {
        StandInCloud.Answer answer = StandInCloud.call(api, version, post, 0, session);
        if (callback == null) {
            return;
        }
        if (!answer.success) {
            callback.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        T value;
        try {
            value = convert(answer.result, clazz);
        } catch (RuntimeException e) {
            callback.onError("PARSE_ERROR", String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess(value);
    }

    public static <T> void object(String api, Map<String, Object> post, Class<T> clazz, IThingDataCallback<T> callback) {
        object(api, "1.0", post, true, clazz, callback);
    }

    public static <T> void list(String api, Map<String, Object> post, Class<T> clazz,
                                IThingDataCallback<ArrayList<T>> callback) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (callback == null) {
            return;
        }
        if (!answer.success) {
            callback.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        ArrayList<T> value;
        try {
            List<T> list = answer.result == null ? null : JSON.parseArray(text(answer.result), clazz);
            value = list == null ? null : new ArrayList<>(list);
        } catch (RuntimeException e) {
            callback.onError("PARSE_ERROR", String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess(value);
    }

    /** Asks the cloud and hands the converted result or the error to the two functions. */
    public static <T> void object(String api, Map<String, Object> post, Class<T> clazz, Consumer<T> onSuccess,
                                  BiConsumer<String, String> onError) {
        object(api, "1.0", post, true, clazz, new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onSuccess.accept(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                onError.accept(errorCode, errorMessage);
            }
        });
    }

    /** Asks the cloud for a list and hands it or the error to the two functions. */
    public static <T> void list(String api, Map<String, Object> post, Class<T> clazz, Consumer<List<T>> onSuccess,
                                BiConsumer<String, String> onError) {
        list(api, post, clazz, new IThingDataCallback<ArrayList<T>>() {
            @Override
            public void onSuccess(ArrayList<T> result) {
                onSuccess.accept(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                onError.accept(errorCode, errorMessage);
            }
        });
    }

    /** Asks the cloud; a success answer is reported without a result. */
    public static void result(String api, Map<String, Object> post, IResultCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (callback == null) {
            return;
        }
        if (answer.success) {
            callback.onSuccess();
        } else {
            callback.onError(answer.errorCode, answer.errorMsg);
        }
    }

    public static void bool(String api, Map<String, Object> post, IBooleanCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (callback == null) {
            return;
        }
        if (answer.success) {
            callback.onSuccess();
        } else {
            callback.onError(answer.errorCode, answer.errorMsg);
        }
    }

    private static String text(Object result) {
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object result, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        if (clazz.isInstance(result)) {
            return (T) result;
        }
        if (clazz == String.class) {
            return (T) JSON.toJSONString(result);
        }
        return JSON.parseObject(text(result), clazz);
    }
}
