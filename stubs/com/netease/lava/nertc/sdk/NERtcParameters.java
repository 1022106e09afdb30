// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Engine parameters: a map of keys to values.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
    public static final class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <T> Key<T> createSpecializedKey(String name) {
            return new Key<>(name);
        }

        public String name() {
            return name;
        }
    }

    public static final Key<Boolean> KEY_VIDEO_LOCAL_PREVIEW_MIRROR = Key.createSpecializedKey("video_local_preview_mirror");
    public static final Key<Boolean> KEY_AUDIO_AI_NS_ENABLE = Key.createSpecializedKey("audio_ai_ns_enable");
    public static final Key<Boolean> KEY_AUTO_SUBSCRIBE_AUDIO = Key.createSpecializedKey("key_auto_subscribe_audio");

    private final Map<String, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        values.put(key.name(), value);
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
