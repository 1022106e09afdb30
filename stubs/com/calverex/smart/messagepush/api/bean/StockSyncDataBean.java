// Stand-in for the message-push module's watch stock API (com.calverex.smart.messagepush, a module of the
// app that is not in this tree): the stock list that a watch shows and syncs.
package com.calverex.smart.messagepush.api.bean;

public class StockSyncDataBean {
    public String deviceId;
    public Integer syncType;
    public Boolean begin;
    public Boolean result;
    public Integer errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "StockSyncDataBean{deviceId=" + deviceId + ", syncType=" + syncType + ", begin=" + begin
                + ", result=" + result + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
