// Stand-in for the vendor message SDK's message kinds; the stand-in cloud gets the name.
package com.calverex.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT,
    MSG_FAMILY,
    MSG_NOTIFY
}
