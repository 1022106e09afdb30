package com.calverex.smart.bizbundle.wearkit;

/**
 * Has no methods; it is only the key named in WearkitSDK's service annotation.
 */
public interface IWearkitSDK {

}
