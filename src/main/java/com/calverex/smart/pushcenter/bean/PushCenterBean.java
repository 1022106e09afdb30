/*
 * Mutable bean with one getter and one setter per field; every field is null or false until the
 * receiver sets it.
 */
package com.calverex.smart.pushcenter.bean;

/**
 * A push as the push center hands it on: its texts, the link it opens and whether it came over
 * MQTT (the app is running) rather than through the system push service.
 */
public class PushCenterBean {
    private String title;
    private String content;
    private String link;
    private String devId;
    private boolean fromMQTT;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public boolean isFromMQTT() { return fromMQTT; }
    public void setFromMQTT(boolean fromMQTT) { this.fromMQTT = fromMQTT; }

    /**
     * Prints only link and fromMQTT, so title, content and devId stay out of logs; a new bean
     * prints PushCenterBean{link=null, fromMQTT=false}.
     */
    @Override
    public String toString() {
        return "PushCenterBean{link=" + link + ", fromMQTT=" + fromMQTT + "}";
    }
}
