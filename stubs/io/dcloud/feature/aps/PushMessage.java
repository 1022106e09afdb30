// Stand-in for the DCloud push feature (io.dcloud.feature.aps, part of the DCloud offline SDK, served
// by no registry): called members only.
// One push message of a web app: title, content and payload, as the JS side gets it.
package io.dcloud.feature.aps;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import io.dcloud.common.DHInterface.IApp;

public class PushMessage {
    public final String mUUID = UUID.randomUUID().toString();
    public String mTitle;
    public String mContent;
    public String mAppId;
    /** Text, or JSON text. */
    public String mPayload;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public PushMessage(Map data, IApp app) {
        mAppId = app == null ? null : app.obtainAppId();
        Object payload = data.get("payload");
        if (payload instanceof Map) {
            mPayload = new JSONObject((Map) payload).toString();
        } else if (payload != null) {
            mPayload = String.valueOf(payload);
        }
        Object title = data.get("title");
        mTitle = title == null ? null : String.valueOf(title);
        Object content = data.get("content");
        mContent = content == null ? null : String.valueOf(content);
    }

    public PushMessage(String content, String appid, String title) {
        mContent = content;
        mAppId = appid;
        mTitle = title;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("__UUID__", mUUID);
            json.put("title", mTitle);
            json.put("content", mContent);
            json.put("appid", mAppId);
            if (mPayload != null) {
                Object payload = mPayload;
                try {
                    payload = new JSONObject(mPayload);
                } catch (JSONException notJson) {
                    // payload stays text
                }
                json.put("payload", payload);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
