/*
 * Carries one settings row as a plain mutable bean with no logic beyond getters and setters. Every
 * field starts null, or 0 for switchMode, until it is set. Its click is text and its content
 * description is named itemContentDesc, whereas MenuBean keeps a boolean click and a contentDesc
 * and adds section flags.
 */
package com.calverex.stencil.bean;

/**
 * A settings row as a screen builds it; {@code MenuUtils} turns it into a {@link MenuBean}.
 * Switch mode: 0 no switch, 1 switch on, 2 switch off. Click "1" shows the row as tappable.
 */
public class IMenuBean {
    private String tag;
    private String title;
    private String subTitle;
    private String titleDesc;
    private String itemContentDesc;
    private String target;
    private String click;
    private String iconUrl;
    /**
     * Read by the numbers in the class comment; a screen that never sets it leaves 0, which means
     * no switch.
     */
    private int switchMode;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getTitleDesc() { return titleDesc; }
    public void setTitleDesc(String titleDesc) { this.titleDesc = titleDesc; }
    public String getItemContentDesc() { return itemContentDesc; }
    public void setItemContentDesc(String itemContentDesc) { this.itemContentDesc = itemContentDesc; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getClick() { return click; }
    public void setClick(String click) { this.click = click; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getSwitchMode() { return switchMode; }
    public void setSwitchMode(int switchMode) { this.switchMode = switchMode; }
}
