/*
 * A startPre flag, false by default, with a wrapped StartAudioRecordingParams.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TokenPreRequestParams {
    public boolean startPre;
    public StartAudioRecordingParams config;
}
