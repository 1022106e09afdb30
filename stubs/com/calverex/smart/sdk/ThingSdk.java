// Stand-in for the vendor SDK's entry point: the Application, the SDK's event bus and the phone's
// location that the SDK keeps for its requests.
package com.calverex.smart.sdk;

public class ThingSdk extends ThingBaseSdk {
    static volatile String latitude;
    static volatile String longitude;

    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }
}
