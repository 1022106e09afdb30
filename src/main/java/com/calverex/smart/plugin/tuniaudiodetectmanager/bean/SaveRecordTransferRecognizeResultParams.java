/*
 * Text plus recordTransferId, the same layout as the summary and update variants.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SaveRecordTransferRecognizeResultParams {
    public String text;
    public Long recordTransferId;
}
