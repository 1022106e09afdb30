/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.calverex.smart.bizbundle.ai_agent;

public interface IAi_agentSDK {

}
