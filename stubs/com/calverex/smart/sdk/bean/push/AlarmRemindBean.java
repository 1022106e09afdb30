// Stand-in for the vendor push SDK's non-repeat remind setting (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.bean.push;

public class AlarmRemindBean {
    private int noRepeatRemindDuration;

    public int getNoRepeatRemindDuration() {
        return noRepeatRemindDuration;
    }

    public void setNoRepeatRemindDuration(int noRepeatRemindDuration) {
        this.noRepeatRemindDuration = noRepeatRemindDuration;
    }
}
