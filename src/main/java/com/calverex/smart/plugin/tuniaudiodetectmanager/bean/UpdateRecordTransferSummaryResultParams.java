/*
 * Summary text plus recordTransferId, the same layout as the save variant.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class UpdateRecordTransferSummaryResultParams {
    public String text;
    public Long recordTransferId;
}
