/*
 * Names the record transfer entry to remove by its Long id.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RemoveRecordTransferResultParams {
    public Long recordTransferId;
}
