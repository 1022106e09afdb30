/*
 * Names one record by recordId, with a name and seven nullable integer status codes;
 * PartUpdateRecordList collects these.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordUpdateItem {
    public String name;
    public Integer summaryStatus;
    public Integer transferStatus;
    public Integer cloudSyncStatus;
    public Integer transcriptionStatus;
    public String recordId;
    public Integer translateStatus;
    public Integer operateStatus;
    public Integer noteFileConvertState;
}
