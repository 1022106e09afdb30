// Stand-in for the vendor device SDK's product reference of a device: its config metas (filled from
// the stand-in cloud's data).
package com.calverex.smart.sdk.bean;

import java.util.Map;

public class ProductRefBean {
    private Map<String, Object> configMetas;

    public Map<String, Object> getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(Map<String, Object> configMetas) {
        this.configMetas = configMetas;
    }
}
