/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the members that the JS components of this app call, doing the container's
 * work (host lifecycle, completion of a JS call).
 */
package com.calverex.smart.jsbridge.data;

/**
 * A failed answer of a JS method, with its error code and message.
 */
public class ErrorResponseData extends ResponseData {

    public int errorCode;
    public String errorMsg;
}
