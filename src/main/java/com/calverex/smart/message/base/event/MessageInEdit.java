/*
 * Carries a selection count in a public mutable field set by the constructor.
 */
package com.calverex.smart.message.base.event;

/**
 * Posted while a message list is in edit mode, with the number of selected messages.
 */
public class MessageInEdit {
    public int selectedNum;

    public MessageInEdit(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
