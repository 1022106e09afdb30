// Stand-in for the vendor activator SDK's Wi-Fi pairing modes (the stand-in cloud gets the name).
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
    EZ,
    AP
}
