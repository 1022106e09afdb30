/*
 * Service class tagged with ThingOptimusService for IAi_agentSDK; it reports the fixed identifier
 * "43" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.ai_agent;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IAi_agentSDK.class)
public class Ai_agentSDK extends AbstractOptimusManager implements IAi_agentSDK{
    @Override
    public Object identifier() {
        return "43";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
