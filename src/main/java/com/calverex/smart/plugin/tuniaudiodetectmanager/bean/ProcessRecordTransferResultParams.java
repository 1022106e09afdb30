/*
 * Groups processing options for one record transfer entry, keyed by recordTransferId. Boxed fields
 * may stay null, while enableSpeaker defaults to false.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class ProcessRecordTransferResultParams {
    public Integer taskType;
    public String template;
    public String language;
    public String summaryLang;
    public String transLang;
    public boolean enableSpeaker;
    public Long recordTransferId;
}
