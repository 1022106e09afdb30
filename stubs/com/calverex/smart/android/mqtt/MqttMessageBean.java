// Stand-in for the vendor MQTT channel's message: protocol number, the id it concerns (device id)
// and its JSON payload.
package com.calverex.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MqttMessageBean {
    private int protocol;
    private String dataId;
    private JSONObject data;

    public MqttMessageBean() {
    }

    public MqttMessageBean(int protocol, String dataId, JSONObject data) {
        this.protocol = protocol;
        this.dataId = dataId;
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
