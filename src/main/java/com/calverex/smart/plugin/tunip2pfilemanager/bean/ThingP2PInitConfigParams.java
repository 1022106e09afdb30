/*
 * The only parameter bean here without a deviceId.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Parameters of P2PSDKInit.
 */
public class ThingP2PInitConfigParams {
    public String userId;
}
