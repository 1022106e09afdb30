/*
 * Plain data holder pairing an encryptString with a qqMusicAppKey string.
 */
package com.calverex.smart.plugin.tuniqqmusicmanager.bean;

public class QQMusicQQMiniProgramAuthParams {
    public String encryptString;
    public String qqMusicAppKey;
}
