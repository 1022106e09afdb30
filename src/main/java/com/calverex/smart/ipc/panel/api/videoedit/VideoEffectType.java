/*
 * Each effect carries an int value equal to its position, and fromValue maps an int back to its
 * effect.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

/**
 * The AI effects of the video editor, in the order of its effect list: none, pet close-up,
 * person close-up.
 */
public enum VideoEffectType {
    VIDEO_EFFECT_TYPE_NONE(0),
    VIDEO_EFFECT_TYPE_PET_ZOOM_IN(1),
    VIDEO_EFFECT_TYPE_PERSON_ZOOM_IN(2);

    private final int value;

    VideoEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value is no effect. */
    public static VideoEffectType fromValue(int value) {
        // A linear search over values(). For example, 2 gives VIDEO_EFFECT_TYPE_PERSON_ZOOM_IN,
        // while 5 or -1 match nothing and fall back to none, so no input throws.
        for (VideoEffectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return VIDEO_EFFECT_TYPE_NONE;
    }
}
