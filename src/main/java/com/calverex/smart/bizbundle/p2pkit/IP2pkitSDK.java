/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.calverex.smart.bizbundle.p2pkit;

public interface IP2pkitSDK {

}
