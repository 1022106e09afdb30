/*
 * Single-method subscriber contract; each delivery carries one PushAlarmGroupBean wrapping the new
 * push.
 */
package com.calverex.smart.pushcenter.event;

import com.calverex.smart.pushcenter.bean.PushAlarmGroupBean;

/**
 * Subscriber (event bus) of the alarm pushes that arrive while the alarm pop-up is shown.
 */
public interface IAlarmsReceiveEvent {
    void onEventMainThread(PushAlarmGroupBean eventMessage);
}
