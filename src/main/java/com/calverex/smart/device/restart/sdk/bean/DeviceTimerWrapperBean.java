/*
 * A plain bean whose properties are named like the keys of a timer in the device's reboot report;
 * DeviceRestartManager fills it when it converts the report's timers array.
 */
package com.calverex.smart.device.restart.sdk.bean;

/**
 * A reboot timer of a device: its id (tid), the repeat days (loops, 7 characters Sunday first,
 * '1' = repeat), the time of day ("HH:mm"), whether it is on, and the mode (1 once read back from
 * the device).
 */
public class DeviceTimerWrapperBean {

    private String tid;
    /**
     * For example 0111110 repeats Monday to Friday, since the first character is Sunday.
     */
    private String loops;
    private String time;
    private boolean status;
    private int mode;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * isStatus is the bean getter of the boolean status property, which is what JSON binding
     * matches to the key status.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
