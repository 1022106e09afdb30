// Stand-in for the vendor user SDK's temperature units.
package com.calverex.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius,
    Fahrenheit
}
