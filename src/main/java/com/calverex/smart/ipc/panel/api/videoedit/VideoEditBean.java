/*
 * A mutable holder with no constructor of its own, so both fields stay null until set. fileUrl is
 * the kind of URL that the presenter's downloadOverlayAudio takes.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

/**
 * An overlay audio track the cloud offers to the video editor: its name and where to download it.
 */
public class VideoEditBean {
    private String fileName;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
