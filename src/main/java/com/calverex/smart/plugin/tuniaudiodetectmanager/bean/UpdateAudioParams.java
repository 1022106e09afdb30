/*
 * Pairs a string recordId with a Long fileId.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class UpdateAudioParams {
    public String recordId;
    public Long fileId;
}
