/*
 * Plain bean with getters and setters. The lower-case getrId and getcId follow the field names rId
 * and cId. When unset, status is false and type is 0, which reads as a command answer.
 */
package com.calverex.smart.prevent.accidental.touch.bean;

/**
 * A device's prevent-touch report: the request it answers (rId), the device (cId), the kind of
 * answer (type 0 command, 1 query) and the status.
 */
public class DeviceDataResponse {

    private String rId;
    private String cId;
    private int type;
    private boolean status;

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
