/*
 * Query settings held as strings, including lastRecordTransferId and directoryId; pageSize is the
 * only Integer field.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TranslateFileParams {
    public String recordType;
    public String source;
    public String orderBy;
    public String asc;
    public String directoryId;
    public String deviceId;
    public String lastRecordTransferId;
    public Integer pageSize;
}
