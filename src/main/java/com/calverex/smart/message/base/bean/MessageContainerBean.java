/*
 * Immutable: all three values are set once in the constructor and only read back through getters,
 * so a changed tab needs a new instance.
 */
package com.calverex.smart.message.base.bean;

/**
 * A tab of the message center: its message type (1 alarms, 2 home, 3 bulletins), title and icon.
 */
public class MessageContainerBean {
    private final int fragmentTag;
    private final String title;
    private final int imgRes;

    public MessageContainerBean(int fragmentTag, String title, int imgRes) {
        this.fragmentTag = fragmentTag;
        this.title = title;
        this.imgRes = imgRes;
    }

    public int getFragmentTag() { return fragmentTag; }
    public String getTitle() { return title; }
    public int getImgRes() { return imgRes; }
}
