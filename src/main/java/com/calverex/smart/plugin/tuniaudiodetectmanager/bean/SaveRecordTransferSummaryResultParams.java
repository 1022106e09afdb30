/*
 * Summary text paired with the Long recordTransferId it belongs to.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SaveRecordTransferSummaryResultParams {
    public String text;
    public Long recordTransferId;
}
