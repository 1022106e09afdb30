/*
 * Immutable event: both values are fixed at construction and read as public final fields.
 */
package com.calverex.smart.message.base.event;

/**
 * Told to a Flutter caller when the do-not-disturb list closes: master switch and period count.
 */
public class MessageEventForFlutter {
    public final boolean isSwitchOn;
    public final int count;

    public MessageEventForFlutter(boolean isSwitchOn, int count) {
        this.isSwitchOn = isSwitchOn;
        this.count = count;
    }
}
