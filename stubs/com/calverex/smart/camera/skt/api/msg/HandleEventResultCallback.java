// Stand-in for the vendor camera task API (no registry serves it): where a handler reports an event's result.
package com.calverex.smart.camera.skt.api.msg;

public interface HandleEventResultCallback {
    /** code 0 is success. */
    void onNext(int code, String data);
}
