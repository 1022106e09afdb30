// Stand-in for the vendor message SDK's key of an encrypted message picture (filled from the
// stand-in cloud's data).
package com.calverex.smart.sdk.bean.message;

public class MessageEncryptImageKeyBean {
    private String msgId;
    private String key;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
