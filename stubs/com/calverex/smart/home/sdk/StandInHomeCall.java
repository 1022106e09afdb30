// Stand-in for the vendor home SDK's home, room and member calls: each is a request to the
// in-process StandInCloud under "sdk.home.<call>", "sdk.room.<call>" or "sdk.member.<call>" with
// its arguments as post data; the answer's result is parsed into the callback's type.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

public final class StandInHomeCall {
    public interface Success<T> {
        void onSuccess(T value);
    }

    public interface Failure {
        void onError(String code, String msg);
    }

    private StandInHomeCall() {
    }

    public static void ok(String api, Map<String, Object> post, IResultCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (answer.success) {
            callback.onSuccess();
        } else {
            callback.onError(answer.errorCode, answer.errorMsg);
        }
    }

    public static <T> void object(String api, Map<String, Object> post, Class<T> clazz, Success<T> success, Failure failure) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (!answer.success) {
            failure.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        success.onSuccess(answer.result == null ? null : JSON.parseObject(JSON.toJSONString(answer.result), clazz));
    }

    public static <T> void list(String api, Map<String, Object> post, Class<T> clazz, Success<List<T>> success, Failure failure) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post, 0, true);
        if (!answer.success) {
            failure.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        success.onSuccess(answer.result == null ? null : JSON.parseArray(JSON.toJSONString(answer.result), clazz));
    }
}
