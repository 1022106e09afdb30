// Stand-in for the GZL mini-app container (the JS host that loads mini-apps, vendor-internal, served
// by no registry): its router target "miniApp" opens the page of the mini-app that the parameters
// name (see MiniAppActivity), with all of them as the page's extras.
package com.zenlanex.smart.gzlminiapp.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;

public class MiniAppModuleApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, MiniAppActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
