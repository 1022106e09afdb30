// Stand-in for the vendor device SDK's product of a device (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductBean {
    private String id;
    private boolean supportSGroup;
    private SchemaInfo schemaInfo = new SchemaInfo();

    /** The product's data points, by dp id. */
    public static class SchemaInfo {
        private Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }
}
