/*
 * Maps the note-type strings "PageView" and "Event" to the codes 2 and 3 through parseInt; any
 * other string gives 0.
 */
package com.calverex.smart.apm.sdk.bean;

public class EventType {
    public static final String TYPE_PV_NOTE = "PageView";
    public static final String TYPE_EVENT_NOTE = "Event";

    private static final int TYPE_PV = 2;
    private static final int TYPE_EVENT = 3;

    /**
     * noteType must not be null, since a switch on a null String throws NullPointerException.
     */
    public static int parseInt(String noteType) {
        int ret = 0;
        switch (noteType) {
            case TYPE_PV_NOTE:
                ret = TYPE_PV;
                break;
            case TYPE_EVENT_NOTE:
                ret = TYPE_EVENT;
                break;
        }
        return ret;
    }

}
