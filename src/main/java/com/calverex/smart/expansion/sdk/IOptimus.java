package com.calverex.smart.expansion.sdk;

/**
 * Has no methods; it is only the key named in ThingExpansionOptimus's service annotation.
 */
public interface IOptimus {

}
