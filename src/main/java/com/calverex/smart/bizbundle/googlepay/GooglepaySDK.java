/*
 * Service class tagged with ThingOptimusService for IGooglepaySDK; it reports the fixed identifier
 * "101" and version "6.11.1", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.googlepay;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IGooglepaySDK.class)
public class GooglepaySDK extends AbstractOptimusManager implements IGooglepaySDK{
    @Override
    public Object identifier() {
        return "101";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "6.11.1";
    }
}
