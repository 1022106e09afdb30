// Stand-in for the vendor user SDK (served by no registry).
// The country codes whose phone numbers may get verification codes by SMS.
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
