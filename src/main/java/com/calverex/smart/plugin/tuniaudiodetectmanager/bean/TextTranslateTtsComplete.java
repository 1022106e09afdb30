/*
 * Links a Long fileId to a ttsPath string.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TextTranslateTtsComplete {
    public Long fileId;
    public String ttsPath;
}
