/*
 * Bundles a device id with a file's FileInfoModel and FileStatusInfo in one Serializable holder;
 * the constructor sets all three and getters expose them, with no setters.
 */
package com.calverex.smart.earphone.enhance.utils;

import com.calverex.smart.sdk.device.filetrans.FileInfoModel;
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo;

import java.io.Serializable;

/**
 * Java serialization also writes both model objects, so serializing an instance throws
 * NotSerializableException unless their runtime classes are Serializable or the fields are null.
 */
public class FileTransformData implements Serializable {

    private String devId;
    private FileInfoModel fileInfo;
    private FileStatusInfo fileStatusInfo;

    public FileTransformData(String devId, FileInfoModel fileInfo, FileStatusInfo fileStatusInfo) {
        this.devId = devId;
        this.fileInfo = fileInfo;
        this.fileStatusInfo = fileStatusInfo;
    }

    public String getDevId() {
        return devId;
    }

    public FileInfoModel getFileInfo() {
        return fileInfo;
    }

    public FileStatusInfo getFileStatusInfo() {
        return fileStatusInfo;
    }
}
