/*
 * Service class tagged with ThingOptimusService for ICamera_panelSDK; it reports the fixed
 * identifier "131" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.camera_panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(ICamera_panelSDK.class)
public class Camera_panelSDK extends AbstractOptimusManager implements ICamera_panelSDK{
    @Override
    public Object identifier() {
        return "131";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
