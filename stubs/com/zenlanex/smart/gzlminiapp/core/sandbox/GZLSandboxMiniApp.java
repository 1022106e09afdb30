// Stand-in for the mini-app container's sandbox (the JS host, not in this tree): each mini-app keeps
// its user data under <filesDir>/miniapp/<appId>.
package com.zenlanex.smart.gzlminiapp.core.sandbox;

import com.calverex.smart.api.MicroContext;

import java.io.File;

public final class GZLSandboxMiniApp {
    private static final GZLSandboxMiniApp INSTANCE = new GZLSandboxMiniApp();

    private GZLSandboxMiniApp() {
    }

    public static GZLSandboxMiniApp getInstance() {
        return INSTANCE;
    }

    public String getUserDataPath(String appId) {
        File dir = new File(new File(MicroContext.getApplication().getFilesDir(), "miniapp"), appId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
