/*
 * Service class tagged with ThingOptimusService for ISettingSDK; it reports the fixed identifier
 * "98" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.setting;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(ISettingSDK.class)
public class SettingSDK extends AbstractOptimusManager implements ISettingSDK{
    @Override
    public Object identifier() {
        return "98";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
