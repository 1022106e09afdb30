/*
 * Pairs text with the asrId of a real-time recognition entry.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class UpdateRecordTransferRealTimeRecognizeResultParams {
    public String text;
    public Long asrId;
}
