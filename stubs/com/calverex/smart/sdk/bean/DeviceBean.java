// Stand-in for the vendor device SDK's device (filled from the stand-in cloud's data, API
// "sdk.device.list"; see StandInDevices). A device is online unless its data says otherwise.
package com.calverex.smart.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String productId;
    public String uuid;
    public String mac;
    public String localKey;
    public String category;
    public String meshId;
    public long homeId;
    public long protocolAttribute;
    public Boolean isOnline = Boolean.TRUE;
    public Map<String, Object> dps = new LinkedHashMap<>();
    public ProductBean productBean = new ProductBean();
    public ProductRefBean productRefBean;
    public boolean virtual;
    public boolean bleMesh;
    public boolean sigMesh;
    public boolean blueMesh;
    public boolean beacon;
    public boolean threadSubDev;
    public boolean singleBle;
    /** Extra facts the device reports (e.g. a camera's "hotspotName"). */
    public Map<String, Object> meta;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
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

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getProtocolAttribute() {
        return protocolAttribute;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public void setBlueMesh(boolean blueMesh) {
        this.blueMesh = blueMesh;
    }

    public boolean isBeacon() {
        return beacon;
    }

    public void setBeacon(boolean beacon) {
        this.beacon = beacon;
    }

    public boolean isThreadSubDev() {
        return threadSubDev;
    }

    public void setThreadSubDev(boolean threadSubDev) {
        this.threadSubDev = threadSubDev;
    }

    public boolean isSingleBle() {
        return singleBle;
    }

    public void setSingleBle(boolean singleBle) {
        this.singleBle = singleBle;
    }

    /** A Wi-Fi device is none of the mesh, beacon or thread kinds. */
    public boolean isWifiDevice() {
        return !bleMesh && !sigMesh && !blueMesh && !beacon && !threadSubDev && !singleBle;
    }
}
