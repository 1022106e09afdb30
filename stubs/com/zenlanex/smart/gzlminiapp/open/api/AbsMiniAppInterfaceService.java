// Stand-in for the mini-app container's service contract (the JS host that loads mini-apps, not in
// this tree): looked up optionally; with no container registered no mini-app is running.
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppInterfaceService extends MicroService {
    /** Whether the mini-app (by id, path or unique code) is open now. */
    public abstract boolean isMiniAppRunning(String miniAppId, String path, String uniqueCode);
}
