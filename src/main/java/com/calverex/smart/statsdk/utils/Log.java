/*
 * Log sink the host supplies through ApiProvider.getLog.
 */
package com.calverex.smart.statsdk.utils;

/**
 * Log output of the statistics.
 */
public interface Log {

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);
}
