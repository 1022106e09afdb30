package com.calverex.smart.statapi;

import com.calverex.smart.sdk.api.ITemporaryCallBack;

/**
 * Aggregates the stored temporary events of one key (see ITemporaryCallBack).
 */
public interface TemporaryCallBack extends ITemporaryCallBack {
}
