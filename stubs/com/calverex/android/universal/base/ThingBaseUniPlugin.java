// Stand-in for the TUNI container's plug-in base class (vendor-internal, served by no registry): a
// plug-in is made with the container context and gets the container's life-cycle calls.
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Intent;

public class ThingBaseUniPlugin {
    private final TUNIContext uniContext;

    public ThingBaseUniPlugin(TUNIContext uniContext) {
        this.uniContext = uniContext;
    }

    public TUNIContext getUniContext() {
        return uniContext;
    }

    public Activity getActivity() {
        return uniContext == null ? null : uniContext.getActivity();
    }

    public void onContainerResume() {
    }

    public void onContainerPause() {
    }

    public void onContainerDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
    }
}
