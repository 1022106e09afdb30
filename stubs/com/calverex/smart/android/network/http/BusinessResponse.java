// Stand-in for the vendor network layer's response envelope, filled from StandInCloud's answer.
package com.calverex.smart.android.network.http;

public class BusinessResponse {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String api;
    public String version;
    public Object result;
    public long t;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getApi() {
        return api;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BusinessResponse{api=" + api + ", success=" + success + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + "}";
    }
}
