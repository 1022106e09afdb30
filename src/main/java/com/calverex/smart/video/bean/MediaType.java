/*
 * Lists the media kinds a message may carry; NA is first, with ordinal 0.
 */
package com.calverex.smart.video.bean;

/**
 * Kind of the media attached to a message.
 */
public enum MediaType {
    NA,
    PIC,
    ENCRYPT_PIC,
    VIDEO
}
