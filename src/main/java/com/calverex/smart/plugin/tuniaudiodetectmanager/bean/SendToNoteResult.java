/*
 * Holds the same two string ids as SendToNoteRequest, declared in reverse order.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SendToNoteResult {
    public String recordId;
    public String fileId;
}
