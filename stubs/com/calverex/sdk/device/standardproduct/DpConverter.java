/*
 * Stand-in for the vendor device SDK's data-point converter: turns {dpCode: value} into the
 * {dpId: value} JSON a device takes, and a device's {dpId: value} report back into codes, using the
 * device's schema (dp code -> SchemaBean with its id).
 */
package com.calverex.sdk.device.standardproduct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public final class DpConverter {
    private DpConverter() {
    }

    public static String convertCodeToIdString(Map<String, Object> dps, Map<String, SchemaBean> schema) {
        Map<String, Object> byId = new HashMap<>();
        if (dps != null) {
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                SchemaBean bean = schema == null || e.getKey() == null ? null : schema.get(e.getKey());
                byId.put(bean != null && bean.getId() != null ? bean.getId() : e.getKey(), e.getValue());
            }
        }
        return JSON.toJSONString(byId);
    }

    public static Map<String, Object> convertIdToCodeMap(String dpIdStr, Map<String, SchemaBean> schema) {
        if (dpIdStr == null || dpIdStr.isEmpty()) {
            return null;
        }
        JSONObject byId = JSON.parseObject(dpIdStr);
        Map<String, Object> byCode = new HashMap<>();
        for (Map.Entry<String, Object> e : byId.entrySet()) {
            String code = e.getKey();
            if (schema != null) {
                for (Map.Entry<String, SchemaBean> s : schema.entrySet()) {
                    if (e.getKey().equals(s.getValue().getId())) {
                        code = s.getKey();
                        break;
                    }
                }
            }
            byCode.put(code, e.getValue());
        }
        return byCode;
    }
}
