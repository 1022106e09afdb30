/*
 * Names the file list sync states and maps each state to an integer code and back.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public enum FileListUpdateStatusEnum {
    SYNC_UN_ABLE(-1),
    SYNC_SUCCESS(0),
    SYNC_ING(1),
    SYNC_FAILED(2);
    private final int value;

    FileListUpdateStatusEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order, so 1 returns SYNC_ING, while an unlisted code such as 3 throws
     * IllegalArgumentException instead of returning null.
     */
    public static FileListUpdateStatusEnum fromValue(int value) {
        for (FileListUpdateStatusEnum operationType : values()) {
            if (operationType.value == value) {
                return operationType;
            }
        }
        throw new IllegalArgumentException("Unknown status value: " + value);
    }
}
