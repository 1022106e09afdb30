// Stand-in for the vendor user SDK's list of country codes that may get SMS codes (filled from the stand-in cloud's data).
package com.calverex.smart.android.user.bean;

public class WhiteList {
    private String countryCodes;

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }
}
