/*
 * Single-method contract; implementations return the notification channel id to use.
 */
package com.calverex.smart.pushcenter.spec;

/**
 * How a push is shown (channel, sound); given to the receivers that parse pushes.
 */
public interface IPushSpec {
    String getChannelId();
}
