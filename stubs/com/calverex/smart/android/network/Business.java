// Stand-in for the vendor network layer's base class of cloud requests. Each request goes to the
// in-process StandInCloud, which answers from the data that the start or a test gives it; the
// answer's result is turned into the requested type with fastjson. The listener hears the answer
// on the Handler given to the constructor, or else on the calling thread.
package com.calverex.smart.android.network;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private interface Converter<T> {
        T convert(Object result);
    }

    private final Handler handler;
    private final Object token = new Object();

    public Business() {
        this(null);
    }

    public Business(Handler handler) {
        this.handler = handler;
    }

    public <T> void asyncRequest(ThingApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        request(params, result -> convert(result, clazz), listener);
    }

    public <T> void asyncArrayList(ThingApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, result -> {
            if (result == null) {
                return null;
            }
            List<T> list = JSON.parseArray(text(result), clazz);
            return list == null ? null : new ArrayList<>(list);
        }, listener);
    }

    public <T> void asyncHashMap(ThingApiParams params, final Class<T> clazz, ResultListener<Map<String, T>> listener) {
        request(params, result -> {
            if (result == null) {
                return null;
            }
            JSONObject object = JSON.parseObject(text(result));
            Map<String, T> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), clazz));
            }
            return map;
        }, listener);
    }

    public void asyncRequestBoolean(ThingApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    /** Drops the answers that have not been handed to their listeners yet. */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }

    private <T> void request(ThingApiParams params, Converter<T> converter, final ResultListener<T> listener) {
        StandInCloud.Answer answer = StandInCloud.call(params.getApiName(), params.getApiVersion(),
                params.getPostData(), params.getGid(), params.isSessionRequire());
        final BusinessResponse response = new BusinessResponse();
        response.api = params.getApiName();
        response.version = params.getApiVersion();
        response.success = answer.success;
        response.errorCode = answer.errorCode;
        response.errorMsg = answer.errorMsg;
        response.result = answer.result;
        response.t = System.currentTimeMillis();
        final String apiName = params.getApiName();
        Runnable delivery;
        if (answer.success) {
            T value;
            try {
                value = converter.convert(answer.result);
            } catch (RuntimeException e) {
                response.success = false;
                response.errorCode = "PARSE_ERROR";
                response.errorMsg = String.valueOf(e.getMessage());
                delivery = () -> {
                    if (listener != null) {
                        listener.onFailure(response, null, apiName);
                    }
                };
                deliver(delivery);
                return;
            }
            final T result = value;
            delivery = () -> {
                if (listener != null) {
                    listener.onSuccess(response, result, apiName);
                }
            };
        } else {
            delivery = () -> {
                if (listener != null) {
                    listener.onFailure(response, null, apiName);
                }
            };
        }
        deliver(delivery);
    }

    private void deliver(Runnable delivery) {
        if (handler == null) {
            delivery.run();
        } else {
            handler.postAtTime(delivery, token, android.os.SystemClock.uptimeMillis());
        }
    }

    static String text(Object result) {
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object result, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        if (clazz.isInstance(result)) {
            return (T) result;
        }
        if (clazz == String.class) {
            return (T) JSON.toJSONString(result);
        }
        if (clazz == Object.class) {
            return (T) result;
        }
        return JSON.parseObject(text(result), clazz);
    }
}
