/*
 * Marks whether the file with this id has been transferred.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class FileTransferItem {
    public Long fileId;
    public Integer transfer; // 0:未传输 1:已传输
}
