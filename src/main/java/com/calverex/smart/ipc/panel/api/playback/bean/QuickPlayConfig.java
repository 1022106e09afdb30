/*
 * The immutable answer of the presenter's getQuickPlayConfig, with both fields fixed by the
 * constructor. toString prints both; for example, support true and length 10 give
 * "QuickPlayConfig{support=true, length=10}".
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * Quick jump of the playback: whether the camera offers it and how far one jump goes (seconds).
 */
public class QuickPlayConfig {
    private final boolean support;
    private final int length;

    public QuickPlayConfig(boolean support, int length) {
        this.support = support;
        this.length = length;
    }

    public boolean isSupport() {
        return support;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "QuickPlayConfig{support=" + support + ", length=" + length + "}";
    }
}
