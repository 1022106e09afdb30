/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.calverex.smart.bizbundle.setting;

public interface ISettingSDK {

}
