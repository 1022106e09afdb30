/*
 * Service class tagged with ThingOptimusService for IP2pkitSDK; it reports the fixed identifier
 * "78" and version "7.5.0", and its init ignores the Context.
 */
package com.calverex.smart.bizbundle.p2pkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IP2pkitSDK.class)
public class P2pkitSDK extends AbstractOptimusManager implements IP2pkitSDK{
    @Override
    public Object identifier() {
        return "78";
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "7.5.0";
    }
}
