/*
 * Plain data holder carrying a single string field, encryptString.
 */
package com.calverex.smart.plugin.tuniqqmusicmanager.bean;

public class QQMusicAuthResultParseParam {
    public String encryptString;
}
