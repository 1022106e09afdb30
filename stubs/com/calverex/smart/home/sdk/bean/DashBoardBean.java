// Stand-in for the vendor home SDK's weather detail item of a home (filled from the stand-in cloud's data).
package com.calverex.smart.home.sdk.bean;

public class DashBoardBean {
    private String fieldName;
    private String name;
    private String value;
    private String unit;
    private String roomName;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
