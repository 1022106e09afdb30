/*
 * Summarises one file held on the device: id, type code, progress percentage, creation timestamp,
 * name and fileDuring, all rendered by toString. OfflineFilesResponse uses it for the current file
 * and for each of its four transfer lists.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class FileDigest{
    public Long fileId;
    public Integer fileType; // 5: 通话文件; 6: 录音文件;
    public Double progress;   // from_0_to_100
    public Long timeStamp; // 文件产生的时间戳
    public String fileName;
    public Long fileDuring;

    @Override
    public String toString() {
        return "FileDigest{" +
                "fileId=" + fileId +
                ", fileType=" + fileType +
                ", progress=" + progress +
                ", timeStamp=" + timeStamp +
                ", fileName='" + fileName + '\'' +
                ", fileDuring=" + fileDuring +
                '}';
    }
}
