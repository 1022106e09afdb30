// Stand-in for the vendor message SDK's request for the key of an encrypted message picture
// (sent to the stand-in cloud).
package com.calverex.smart.sdk.bean.message;

public class MessageEncryptImageKeyRequest {
    private String msgId;
    private String devId;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
