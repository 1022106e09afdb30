// Stand-in for the vendor OTA SDK's error text of a failed upgrade.
package com.calverex.smart.sdk.bean;

public class OTAErrorMessageBean {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
