// Stand-in for the vendor group use-case library's group builder: what a group model is made with
// (the device or group it starts from, and the mesh / remote-control fields).
package com.calverex.group_usecase_api.builder;

import java.util.List;

public class GroupBuilder {
    private String devId;
    private Long groupId;
    private String productId;
    private String vendorId;
    private String meshId;
    private String categoryCode;
    private Long localId;
    private String meshType;
    private List<String> pccList;
    private List<String> codeList;
    private boolean supportLowPowerDevice;

    public String getDevId() {
        return devId;
    }

    public Long getGroupId() {
        return groupId;
    }

    /** A model learns the id of the group it created. */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getProductId() {
        return productId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Long getLocalId() {
        return localId;
    }

    public String getMeshType() {
        return meshType;
    }

    public List<String> getPccList() {
        return pccList;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public boolean isSupportLowPowerDevice() {
        return supportLowPowerDevice;
    }

    public static class Builder {
        private final GroupBuilder target = new GroupBuilder();

        public Builder setDevId(String devId) {
            target.devId = devId;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            target.groupId = groupId;
            return this;
        }

        public Builder setProductId(String productId) {
            target.productId = productId;
            return this;
        }

        public Builder setVendorId(String vendorId) {
            target.vendorId = vendorId;
            return this;
        }

        public Builder setMeshId(String meshId) {
            target.meshId = meshId;
            return this;
        }

        public Builder setCategoryCode(String categoryCode) {
            target.categoryCode = categoryCode;
            return this;
        }

        public Builder setLocalId(Long localId) {
            target.localId = localId;
            return this;
        }

        public Builder setMeshType(String meshType) {
            target.meshType = meshType;
            return this;
        }

        public Builder setPccList(List<String> pccList) {
            target.pccList = pccList;
            return this;
        }

        public Builder setCodeList(List<String> codeList) {
            target.codeList = codeList;
            return this;
        }

        public Builder isSupportLowPowerDevice(boolean support) {
            target.supportLowPowerDevice = support;
            return this;
        }

        public GroupBuilder build() {
            return target;
        }
    }
}
