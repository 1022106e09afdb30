/*
 * Service class tagged with ThingOptimusService for IWearkitSDK; it reports the fixed identifier
 * "3" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.wearkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IWearkitSDK.class)
public class WearkitSDK extends AbstractOptimusManager implements IWearkitSDK{
    @Override
    public Object identifier() {
        return "3";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
