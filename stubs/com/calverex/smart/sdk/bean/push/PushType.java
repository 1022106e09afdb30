// Stand-in for the vendor push SDK's push kinds; value is the number that the stand-in cloud gets.
package com.calverex.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM(0),
    PUSH_FAMILY(1),
    PUSH_NOTIFY(2),
    PUSH_MARKETING(3),
    PUSH_ALARM_SYSTEM(4),
    PUSH_ALARM_PHONE(5),
    PUSH_ALARM_SMS(6);

    private final int value;

    PushType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
