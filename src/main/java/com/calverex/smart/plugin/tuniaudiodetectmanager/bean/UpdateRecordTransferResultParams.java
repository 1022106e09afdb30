/*
 * Fields for a record transfer entry keyed by a Long recordTransferId. Every other field,
 * including status, visit and directoryId, is a String, unlike the Integer and Long fields of the
 * same names in RecordTransferResult.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class UpdateRecordTransferResultParams {
    public Long recordTransferId;
    public String status;
    public String amplitudes;
    public String name;
    public String visit;
    public String transfer;
    public String remove;
    public String fileName;
    public String wavFileName;
    public String directoryId;
    public String storageKey;
}
