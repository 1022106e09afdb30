/*
 * Registers the expansion SDK as an IOptimus service that reports a fixed identifier and version
 * and does nothing on init.
 */
package com.calverex.smart.expansion.sdk;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IOptimus.class)
public class ThingExpansionOptimus extends AbstractOptimusManager implements IOptimus{
    @Override
    public Object identifier() {
        return "extensionSdk-android";
    }

    @Override
    public String version() {
        return "5.15.0";
    }

    @Override
    public void init(Context context) {

    }
}
