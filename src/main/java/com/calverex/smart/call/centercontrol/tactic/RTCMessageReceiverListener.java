/*
 * onReceive gets the push center's typed bean; parser gets the raw push as an untyped Object
 * together with the spec used to show it.
 */
package com.calverex.smart.call.centercontrol.tactic;

import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

/**
 * A receiver of call pushes: {@link #onReceive} handles a push itself, {@link #parser} decides
 * how a push from the push service is shown. Both return whether the push was taken.
 */
public interface RTCMessageReceiverListener {
    boolean onReceive(PushCenterBean bean);

    boolean parser(Object pushBean, IPushSpec pushSpec);
}
