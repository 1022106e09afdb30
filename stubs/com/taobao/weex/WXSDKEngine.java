// Stand-in for the Weex layer that the uni-app host is built on (com.taobao.weex inside the DCloud
// offline SDK; served by no registry): called members only.
// The engine's global options, which pages read as the environment.
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();

    public static void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return new HashMap<>(CUSTOM_OPTIONS);
    }
}
