/*
 * Plain data holder for an openId, an openToken and a nullable Long expireTime.
 */
package com.calverex.smart.plugin.tuniqqmusicmanager.bean;

public class QQMusicAuthResult {
    public String openId;
    public String openToken;
    public Long expireTime;
}
