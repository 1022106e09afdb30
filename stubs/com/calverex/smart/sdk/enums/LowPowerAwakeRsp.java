// Stand-in for the vendor device SDK's answer to waking a low-power device (filled from the stand-in
// cloud's data).
package com.calverex.smart.sdk.enums;

public class LowPowerAwakeRsp {
    private int responseType;

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }
}
