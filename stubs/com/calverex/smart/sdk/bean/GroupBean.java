// Stand-in for the vendor device SDK's device group (filled from the stand-in cloud's data, API
// "sdk.group.list"; see StandInDevices).
package com.calverex.smart.sdk.bean;

import java.util.List;

public class GroupBean {
    private long id;
    private String name;
    private int groupType;
    private boolean standard;
    private String productId;
    private String category;
    private String meshId;
    private boolean beaconGroup;
    private long homeId;
    private List<String> devIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public boolean isBeaconGroup() {
        return beaconGroup;
    }

    public void setBeaconGroup(boolean beaconGroup) {
        this.beaconGroup = beaconGroup;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
