/*
 * Service class tagged with ThingOptimusService for ICameraSDK; it reports the fixed identifier
 * "36" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.camera;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(ICameraSDK.class)
public class CameraSDK extends AbstractOptimusManager implements ICameraSDK{
    @Override
    public Object identifier() {
        return "36";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
