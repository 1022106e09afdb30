// Stand-in for the vendor SDK's MQTT server status callback (com.calverex.smart.interior.mqtt).
package com.calverex.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectError(String errorCode, String error);

    void onConnectSuccess();
}
