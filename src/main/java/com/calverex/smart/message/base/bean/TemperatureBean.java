/*
 * A fixed label with a mutable int state; isSelected returns that int, not a Boolean, so callers
 * compare it with the state numbers.
 */
package com.calverex.smart.message.base.bean;

/**
 * One option of the temporary do-not-disturb list: its label and its state
 * (0 none, 1 loading, 2 selected).
 */
public class TemperatureBean {
    private String label;
    /**
     * Starts at 0.
     */
    private int selected;

    public TemperatureBean(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
