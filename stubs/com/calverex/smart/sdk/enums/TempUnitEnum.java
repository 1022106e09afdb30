// Stand-in for the vendor user SDK (served by no registry).
package com.calverex.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius,
    Fahrenheit
}
