// Stand-in for the TUNI container's plug-in answer (vendor-internal, served by no registry): either
// data, or an error code and message (with the inner code and message a plug-in may add).
package com.calverex.android.universal.base;

import com.alibaba.fastjson.JSON;

public class ThingPluginResult<T> {
    public boolean success;
    public T data;
    public String errorCode;
    public String errorMsg;
    public String innerErrorCode;
    public String innerErrorMsg;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
