// Stand-in for IP cameras reached through the vendor camera SDK (no device is here): each camera is
// online, accepts commands, streams media from the file that the setting "calverex.camera.media"
// (a system property) or its own mediaFile names, and answers config, SD-card days and record pieces
// from data that the start or a test puts here. Every command it receives is logged in `commands`.
// The start's data: the entry DATA_KEY of the stand-in cloud's data (file -Dsmart.cloud.data),
// {devId: {"supportCloudStorage": true, "config": {..}, "sdRecords": {"yyyyMMdd": [{"startTime":s,"endTime":e,"type":t}]}}}.
package com.calverex.smart.android.camera.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.StandInCloud;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInCameras {
    public static final String MEDIA_FILE_SETTING = "calverex.camera.media";
    /** Key of the cameras' data in the stand-in cloud's data. */
    public static final String DATA_KEY = "sdk.camera.list";

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    private StandInCameras() {
    }

    public static Device device(String devId) {
        return DEVICES.computeIfAbsent(devId == null ? "" : devId, Device::new);
    }

    public static void reset() {
        DEVICES.clear();
    }

    public static final class Device {
        public final String devId;
        public volatile boolean online = true;
        /** The file the camera streams; null means the setting names it. */
        public volatile String mediaFile;
        /** The connect config JSON the camera's config query answers (null: the query fails). */
        public volatile String configJson;
        public volatile boolean supportCloudStorage;
        /** The P2P SDK the camera uses (1 is the old TUTK one). */
        public volatile int sdkProvider = 2;
        public final List<String> commands = new CopyOnWriteArrayList<>();
        private final Map<String, String> recordDays = new ConcurrentHashMap<>();
        private final Map<String, String> timeSlices = new ConcurrentHashMap<>();

        Device(String devId) {
            this.devId = devId;
            Object all = StandInCloud.data(DATA_KEY, null);
            if (all instanceof Map && ((Map<?, ?>) all).get(devId) instanceof Map) {
                load((JSONObject) JSON.toJSON(((Map<?, ?>) all).get(devId)));
            }
        }

        /** Takes the camera's cloud support, config and SD-card pieces (record days are the days of the pieces). */
        private void load(JSONObject data) {
            supportCloudStorage = data.getBooleanValue("supportCloudStorage");
            if (data.get("config") != null) {
                configJson = JSON.toJSONString(data.get("config"));
            }
            JSONObject records = data.getJSONObject("sdRecords");
            Map<String, JSONArray> days = new TreeMap<>();
            for (String day : records == null ? Collections.<String>emptySet() : new TreeSet<>(records.keySet())) {
                JSONArray items = records.getJSONArray(day);
                JSONObject slices = new JSONObject();
                slices.put("count", items.size());
                slices.put("items", items);
                timeSlices.put(day, slices.toJSONString());
                days.computeIfAbsent(day.substring(0, 6), m -> new JSONArray()).add(day.substring(6));
            }
            days.forEach((month, dd) -> recordDays.put(month, "{\"DataDays\":" + dd.toJSONString() + "}"));
        }

        public String media() {
            return mediaFile != null ? mediaFile : System.getProperty(MEDIA_FILE_SETTING);
        }

        /** json: {"DataDays":["01","14"]} for the days of year/month that have recordings. */
        public Device putRecordDays(int year, int month, String json) {
            recordDays.put(String.format(Locale.US, "%04d%02d", year, month), json);
            return this;
        }

        /** json: {"count":n,"items":[{"startTime":s,"endTime":e,"type":t}]} for one day (seconds). */
        public Device putTimeSlices(int year, int month, int day, String json) {
            timeSlices.put(String.format(Locale.US, "%04d%02d%02d", year, month, day), json);
            return this;
        }

        /** Percent of the running SD-card format; -1 when none runs. Each query moves it on by 50. */
        private volatile int formatPercent = -1;

        /** Removes a day ("yyyyMMdd") from the SD card: its pieces and its entry in the month. */
        boolean deleteDay(String day) {
            boolean had = timeSlices.remove(day) != null;
            String month = day.substring(0, 6);
            String days = recordDays.get(month);
            String dd = "\"" + day.substring(6) + "\"";
            if (days != null && days.contains(dd)) {
                recordDays.put(month, days.replace("," + dd, "").replace(dd + ",", "").replace(dd, ""));
                had = true;
            }
            return had;
        }

        void startFormat() {
            formatPercent = 0;
        }

        /** Moves the format on; at 100 the card is empty. */
        int formatStep() {
            if (formatPercent < 0) {
                return -1;
            }
            formatPercent = Math.min(100, formatPercent + 50);
            if (formatPercent == 100) {
                recordDays.clear();
                timeSlices.clear();
            }
            return formatPercent;
        }

        String recordDays(int year, int month) {
            return recordDays.get(String.format(Locale.US, "%04d%02d", year, month));
        }

        String timeSlices(int year, int month, int day) {
            return timeSlices.get(String.format(Locale.US, "%04d%02d%02d", year, month, day));
        }
    }
}
