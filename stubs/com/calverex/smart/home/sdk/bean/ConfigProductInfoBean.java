// Stand-in for the vendor activator SDK's product info of a device being paired (filled from the stand-in cloud's data).
package com.calverex.smart.home.sdk.bean;

public class ConfigProductInfoBean {
    private String productId;
    private String name;
    private String icon;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
