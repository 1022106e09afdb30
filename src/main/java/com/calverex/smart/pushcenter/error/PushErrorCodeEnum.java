/*
 * Each constant carries its code as a String, so it can be passed unchanged to
 * PushExceptionStatHelper.statException.
 */
package com.calverex.smart.pushcenter.error;

/**
 * Error codes of the push center.
 */
public enum PushErrorCodeEnum {
    /** The alarm sound could not be played. */
    ERROR_CODE_110008("110008");

    private final String errorCode;

    PushErrorCodeEnum(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
