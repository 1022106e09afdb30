// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.bean;

public class RoomBean {
    private long roomId;
    private String name;
    private int displayOrder;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
