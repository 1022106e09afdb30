// Stand-in for the mini-app container's service contract (the JS host that loads mini-apps, not in
// this tree): looked up optionally; the start registers the stand-in container MiniAppInterfaceService.
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppInterfaceService extends MicroService {
    /** Whether the mini-app (by id, path or unique code) is open now. */
    public abstract boolean isMiniAppRunning(String miniAppId, String path, String uniqueCode);
}
