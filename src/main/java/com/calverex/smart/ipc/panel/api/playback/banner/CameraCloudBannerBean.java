/*
 * Mutable holder of a banner's title, text and image url, handed to the view's onBannerInfo.
 */
package com.calverex.smart.ipc.panel.api.playback.banner;

/**
 * The "buy cloud storage" banner of the playback pages, as the cloud answers it.
 */
public class CameraCloudBannerBean {
    private String title;
    private String desc;
    private String imageUrl;

    /**
     * Leaves every field null until a setter fills it.
     */
    public CameraCloudBannerBean() {
    }

    public CameraCloudBannerBean(String title, String desc, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
