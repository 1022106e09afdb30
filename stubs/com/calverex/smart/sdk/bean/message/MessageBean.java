// Stand-in for the vendor message SDK's message (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.bean.message;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {
    private String id;
    private String msgSrcId;
    private int msgType;
    private String msgTypeContent;
    private String msgContent;
    private String msgCode;
    private long time;
    private boolean hasNotRead;
    private String attachPics;
    private List<String> attachVideos;
    private int imageRotate;
    private List<String> sourceIds;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public List<String> getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public int getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(int imageRotate) {
        this.imageRotate = imageRotate;
    }

    public List<String> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<String> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
