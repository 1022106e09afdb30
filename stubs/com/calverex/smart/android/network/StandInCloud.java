// Stand-in for the vendor's cloud (the servers behind Business/ApiParams and the home/device SDK).
// One in-process cloud: it answers an API name (optionally "name@version") from JSON data that the
// start (file named by the system property "smart.cloud.data") or a test puts in, keeps every
// request that is posted to it, and answers an error for an API it holds nothing for.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInCloud {

    /** Name of the system property that names the JSON file loaded at start. */
    public static final String DATA_PROPERTY = "smart.cloud.data";
    /** Error code of an API the cloud holds no answer for. */
    public static final String NO_ANSWER = "API_NOT_FOUND";
    /** Key of an answer object that stands for an error: {"$error": {"code": "...", "msg": "..."}}. */
    public static final String ERROR_KEY = "$error";

    /** One request as the cloud received it. */
    public static final class Request {
        public final String api;
        public final String version;
        public final Map<String, Object> postData;
        public final long gid;
        public final boolean sessionRequire;
        public final long time;

        Request(String api, String version, Map<String, Object> postData, long gid, boolean sessionRequire) {
            this.api = api;
            this.version = version;
            this.postData = Collections.unmodifiableMap(new LinkedHashMap<>(postData));
            this.gid = gid;
            this.sessionRequire = sessionRequire;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return api + "@" + version + " " + JSON.toJSONString(postData);
        }
    }

    /** What the cloud answers: a result (any JSON value) or an error. */
    public static final class Answer {
        public final boolean success;
        public final Object result;
        public final String errorCode;
        public final String errorMsg;

        Answer(boolean success, Object result, String errorCode, String errorMsg) {
            this.success = success;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    private static final Map<String, Object> DATA = new HashMap<>();
    private static final List<Request> REQUESTS = new ArrayList<>();

    private StandInCloud() {
    }

    /** Loads the file named by the system property {@link #DATA_PROPERTY}, if it is set. */
    public static void loadFromSystemProperty() {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            load(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read cloud data " + path, e);
        }
    }

    /** Adds the answers of a JSON object: API name (or "name@version") -> answer. */
    public static synchronized void load(String json) {
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            DATA.putAll(object);
        }
    }

    /** Sets the answer (any JSON value given as its text) of an API name or "name@version". */
    public static synchronized void putJson(String api, String json) {
        DATA.put(api, JSON.parse(json));
    }

    /** Sets the answer (a bean, map, list, string, number or boolean) of an API name or "name@version". */
    public static synchronized void put(String api, Object answer) {
        DATA.put(api, answer);
    }

    /** Forgets the answer of an API name or "name@version". */
    public static synchronized void remove(String api) {
        DATA.remove(api);
    }

    /** Makes the cloud answer an error for an API name or "name@version". */
    public static synchronized void putError(String api, String code, String msg) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("msg", msg);
        JSONObject answer = new JSONObject();
        answer.put(ERROR_KEY, error);
        DATA.put(api, answer);
    }

    /** The answer data held for an API (version-specific first), or null. */
    public static synchronized Object data(String api, String version) {
        if (version != null && DATA.containsKey(api + "@" + version)) {
            return DATA.get(api + "@" + version);
        }
        return DATA.get(api);
    }

    /** Forgets all answers and requests. */
    public static synchronized void clear() {
        DATA.clear();
        REQUESTS.clear();
    }

    /** All requests received so far, oldest first. */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** The requests received so far for one API name. */
    public static synchronized List<Request> requests(String api) {
        List<Request> list = new ArrayList<>();
        for (Request request : REQUESTS) {
            if (request.api.equals(api)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Receives a request of the network layer and answers it. */
    public static Answer call(ApiParams params) {
        return call(params.getApiName(), params.getApiVersion(), params.getPostData(), params.getGid(),
                params.isSessionRequire());
    }

    /** Receives a request (kept for tests) and answers it from the data. */
    public static synchronized Answer call(String api, String version, Map<String, Object> postData, long gid,
                                           boolean sessionRequire) {
        REQUESTS.add(new Request(api, version, postData == null ? Collections.emptyMap() : postData, gid,
                sessionRequire));
        boolean held = (version != null && DATA.containsKey(api + "@" + version)) || DATA.containsKey(api);
        if (!held) {
            return new Answer(false, null, NO_ANSWER, "the cloud holds no answer for " + api);
        }
        Object data = data(api, version);
        if (data instanceof Map && ((Map<?, ?>) data).size() == 1 && ((Map<?, ?>) data).containsKey(ERROR_KEY)) {
            JSONObject error = (JSONObject) JSON.toJSON(((Map<?, ?>) data).get(ERROR_KEY));
            return new Answer(false, null, error.getString("code"), error.getString("msg"));
        }
        return new Answer(true, data, null, null);
    }
}
