/*
 * Names a record and a file, both by string identifier.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SendToNoteRequest {
    public String fileId;
    public String recordId;
}
