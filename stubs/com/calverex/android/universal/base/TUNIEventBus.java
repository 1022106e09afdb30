// Stand-in for the TUNI container's event bus (vendor-internal, served by no registry): an event a
// plug-in sends goes to the listeners of the container context it belongs to.
package com.calverex.android.universal.base;

public class TUNIEventBus {
    public static void sendEvent(TUNIContext context, String eventName, Object data) {
        if (context != null) {
            context.dispatch(eventName, data);
        }
    }
}
