// Stand-in for the GZL mini-app container's service (the JS host that loads mini-apps,
// vendor-internal, served by no registry): a mini-app is running while its page, and with it a
// TUNIContext of its unique code, is open (see MiniAppActivity).
package com.zenlanex.smart.gzlminiapp.open;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiniAppInterfaceService extends AbsMiniAppInterfaceService {
    /** The open pages of mini-apps. */
    final List<MiniAppActivity> open = new CopyOnWriteArrayList<>();

    @Override
    public boolean isMiniAppRunning(String miniAppId, String path, String uniqueCode) {
        for (MiniAppActivity page : open) {
            if (page.isOf(miniAppId, path, uniqueCode)) {
                return true;
            }
        }
        return false;
    }
}
