/*
 * Adds a time-out to an event so it can be handled as a linked event.
 */
package com.calverex.smart.statsdk.bean;

/**
 * A linked event (begin, track, end) with its time-out.
 */
public class LinkBigData extends BigData {

    /**
     * A public, nullable field; null means no time-out was set.
     */
    public Long timeout;
}
