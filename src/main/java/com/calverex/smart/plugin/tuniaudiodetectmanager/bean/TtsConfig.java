/*
 * A device id string with three nullable integer TTS settings.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TtsConfig {
    public String devId;
    public Integer ttsOutput;
    public Integer ttsOutputChannel;
    public Integer ttsEncode;
}
