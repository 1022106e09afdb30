/*
 * Lets each business shape the storage panel without changing the panel itself. The panel asks
 * these questions, and queryCloudInfo fetches a notice about the cloud service, answered later
 * through QueryCloudInfoCallback with either a CloudInfo or an error.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import android.content.Context;

/**
 * What a business (camera, door lock ...) changes on the storage panel: titles, full-screen
 * support, the OSD place, cloud-service notices.
 */
public interface ICameraStorageCustomListener {

    /** The tab title; empty keeps the panel's own title. */
    String getTitle(Context context);

    /** False: the tab is shown without asking the product abilities. */
    boolean needsProductAbilityValidation();

    boolean isShowTopRightItem();

    boolean isSupportFullScreen();

    boolean isSupportVerticalFullScreen();

    boolean isOSDMarkCenterPosition();

    boolean isShowAOVLogo();

    boolean isPortraitEventImage();

    /** Seconds an event may lie outside a recorded range and still belong to it. */
    int getEventTimeErrorRangeSecond();

    /**
     * Answers later through the callback, not by return value.
     */
    void queryCloudInfo(QueryCloudInfoCallback callback);

    /** A notice about the cloud service, shown over the player for durationMs. */
    class CloudInfo {
        /**
         * Only when true is the notice meant to be shown.
         */
        public boolean show;
        public String description;
        public String url;
        public long durationMs;

        /**
         * For logs: prints every field, with null fields shown as "null".
         */
        @Override
        public String toString() {
            return "CloudInfo{show=" + show + ", description=" + description + ", url=" + url
                    + ", durationMs=" + durationMs + "}";
        }
    }

    interface QueryCloudInfoCallback {
        void onSuccess(CloudInfo cloudInfo);

        void onFailure(int errorCode, String errorMsg);
    }
}
