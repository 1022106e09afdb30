/*
 * Text plus recordTransferId, the same layout as the save variant.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class UpdateRecordTransferRecognizeResultParams {
    public String text;
    public Long recordTransferId;
}
