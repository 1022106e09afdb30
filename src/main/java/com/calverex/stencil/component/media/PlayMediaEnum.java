/*
 * Maps each app sound type number to the platform ringtone type whose default sound MediaUtils
 * plays for it.
 */
package com.calverex.stencil.component.media;

import android.media.RingtoneManager;

/**
 * The sounds the app plays, each by its type number, with the phone's sound of that kind.
 */
public enum PlayMediaEnum {
    DEFAULT(0, RingtoneManager.TYPE_NOTIFICATION),
    DOORBELL(1, RingtoneManager.TYPE_RINGTONE),
    ALARM(13, RingtoneManager.TYPE_ALARM);

    private final int type;
    private final int ringtoneType;

    PlayMediaEnum(int type, int ringtoneType) {
        this.type = type;
        this.ringtoneType = ringtoneType;
    }

    public int getType() {
        return type;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    /** The sound of this type number; DEFAULT for an unknown one. */
    public static PlayMediaEnum to(int type) {
        // A linear search over the three constants: for example, 13 gives ALARM, and an unknown 5
        // falls back to DEFAULT.
        for (PlayMediaEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return DEFAULT;
    }
}
