// Stand-in for the vendor user SDK (no registry serves it): the app's common config (links of help pages).
package com.calverex.smart.android.user.bean;

public class CommonConfigBean {
    private String toco_transfer_guide;

    public String getToco_transfer_guide() {
        return toco_transfer_guide;
    }

    public void setToco_transfer_guide(String tocoTransferGuide) {
        this.toco_transfer_guide = tocoTransferGuide;
    }
}
