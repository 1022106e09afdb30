// Stand-in for the vendor SDK enum of the privacy authorizations a user can give; its value is
// the property code the cloud stores.
package com.calverex.smart.sdk.bean.privacy;

public enum AuthorizationType {
    MESSAGE_PUSH("push_notice_switch"),
    MARKETING_PUSH("marketing_push_switch");

    private final String value;

    AuthorizationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
