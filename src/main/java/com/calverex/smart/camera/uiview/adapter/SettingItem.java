/*
 * Holds one settings row's data for SettingListAdapter. id, type and title are fixed, and the
 * static factories fill only the fields their row type uses. The other fields keep their defaults,
 * which the adapter still reads when it binds the hidden widgets.
 */
package com.calverex.smart.camera.uiview.adapter;

/**
 * One row of a settings list: a plain row (title and value, tapped), a switch, a check (one of a
 * choice list) or a progress bar.
 */
public class SettingItem {
    public enum Type {
        NORMAL,
        SWITCH,
        CHECK,
        PROGRESS
    }

    private final String id;
    private final Type type;
    private final String title;
    /**
     * Set only by normal(); null for rows of the other types.
     */
    private String value;
    private boolean on;
    private int progress;
    /**
     * 100 unless progress() sets it; progress() stores both numbers as given.
     */
    private int max = 100;

    /**
     * A row built here directly has a null value, on false and progress 0 until a factory sets
     * them.
     */
    public SettingItem(String id, Type type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public static SettingItem normal(String id, String title, String value) {
        SettingItem item = new SettingItem(id, Type.NORMAL, title);
        item.value = value;
        return item;
    }

    public static SettingItem switcher(String id, String title, boolean on) {
        SettingItem item = new SettingItem(id, Type.SWITCH, title);
        item.on = on;
        return item;
    }

    public static SettingItem check(String id, String title, boolean checked) {
        SettingItem item = new SettingItem(id, Type.CHECK, title);
        item.on = checked;
        return item;
    }

    /**
     * For example, progress(id, title, 30, 50) yields a bar at 30 out of 50.
     */
    public static SettingItem progress(String id, String title, int progress, int max) {
        SettingItem item = new SettingItem(id, Type.PROGRESS, title);
        item.progress = progress;
        item.max = max;
        return item;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /** Switched on (SWITCH) or checked (CHECK). */
    public boolean isOn() {
        return on;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
