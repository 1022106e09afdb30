/*
 * Describes one row as a menu list shows it: its texts, target and icon, whether it takes a click,
 * its switch state, and whether it opens or closes a section. The switch is kept as one int that
 * both isChecked and hasSwitch read, so whether a row has a switch and whether that switch is on
 * always come from the same value.
 */
package com.calverex.stencil.bean;

/**
 * A row of a menu list adapter. {@code groupFirst}/{@code groupLast} mark the ends of a section.
 */
public class MenuBean {
    /**
     * These numbers match the switch modes described on IMenuBean, so a mode can be copied across
     * unchanged.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    private String tag;
    private String title;
    private String subTitle;
    private String titleDesc;
    private String contentDesc;
    private String target;
    private String iconUrl;
    private boolean click;
    private int switchMode;
    private boolean groupFirst;
    private boolean groupLast;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getTitleDesc() { return titleDesc; }
    public void setTitleDesc(String titleDesc) { this.titleDesc = titleDesc; }
    public String getContentDesc() { return contentDesc; }
    public void setContentDesc(String contentDesc) { this.contentDesc = contentDesc; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public boolean isClick() { return click; }
    public void setClick(boolean click) { this.click = click; }
    public int getSwitchMode() { return switchMode; }
    public void setSwitchMode(int switchMode) { this.switchMode = switchMode; }
    /**
     * Only SWITCH_ON reads as checked; SWITCH_OFF and every other value read as unchecked.
     */
    public boolean isChecked() { return switchMode == SWITCH_ON; }
    /**
     * Any value other than 1 or 2, such as 0 or 3, counts as no switch.
     */
    public boolean hasSwitch() { return switchMode == SWITCH_ON || switchMode == SWITCH_OFF; }
    public boolean isGroupFirst() { return groupFirst; }
    public void setGroupFirst(boolean groupFirst) { this.groupFirst = groupFirst; }
    public boolean isGroupLast() { return groupLast; }
    public void setGroupLast(boolean groupLast) { this.groupLast = groupLast; }
}
