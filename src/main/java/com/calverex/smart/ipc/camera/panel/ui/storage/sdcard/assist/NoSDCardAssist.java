/*
 * Shows the "no SD card" overlay on the playback screen and picks one of two panels: a plain
 * notice when the device has no cloud storage support, or a cloud-storage panel when it does.
 * setPlaybackNoSdcardVisibility does the rendering, and hasBuyCloudStorage and
 * errorCameraPlaybackUI re-run it with the stored SD card state. The cloud panel's card and button
 * fetch a purchase URL through the camera business service and open it in a web container. banner
 * fills that panel's banner text and image, and it falls back to a default background when no
 * banner data exists.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;

/**
 * 管理无 sd 卡情况的页面
 */
public class NoSDCardAssist {

    /**
     * The prefix groups these logs with the other playback helpers that use "[PLAYBACK]".
     */
    private static final String TAG = "[PLAYBACK]" + NoSDCardAssist.class.getSimpleName();
    private final String mDevId;
    /**
     * Panel shown when the device does not support cloud storage. The NVR sub-device branch also
     * writes its texts here.
     */
    public LinearLayout playbackNoSdcard;
    /**
     * Panel shown when the device supports cloud storage. It holds the buy card, the open button
     * and the banner views.
     */
    public RelativeLayout playbackNoSdcardCommon;
    /**
     * Whether a cloud storage subscription is running. It selects the button text and hides the
     * buy card and button when true.
     */
    private boolean isCloudStorageRunning = false;
    /**
     * The last value passed to setPlaybackNoSdcardVisibility, kept so that re-renders can reuse
     * it.
     */
    private boolean mHasNoSdcard = false;
    private final Activity mActivity;
    private SdCardStatusListener mSdCardStatusListener;
    private StatService statService;

    public NoSDCardAssist(Activity act, View container, String id, SdCardStatusListener listener) {
        mActivity = act;
        mDevId = id;
        mSdCardStatusListener = listener;
        // The service can be absent, so every event call below checks it for null first.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        playbackNoSdcard = container.findViewById(R.id.playback_no_sdcard);
        playbackNoSdcardCommon = container.findViewById(R.id.playback_no_sdcard_common);

        // Both touch listeners return true, so touches on the overlays are consumed and never
        // reach the views underneath.
        playbackNoSdcard.setOnTouchListener((v, event) -> true);
        playbackNoSdcardCommon.setOnTouchListener((v, event) -> true);
    }


    /**
     * The panels are re-rendered only when the subscription state actually changes, using the last
     * known SD card state.
     */
    public void hasBuyCloudStorage(boolean isCloudStorageRunning) {
        if (this.isCloudStorageRunning != isCloudStorageRunning) {
            this.isCloudStorageRunning = isCloudStorageRunning;
            setPlaybackNoSdcardVisibility(mHasNoSdcard);
        }
    }

    /**
     * 是否显示《本地无 sd 卡的情况》
     */
    public boolean isHasNoSdcard() {
        return mHasNoSdcard;
    }

    /**
     * 设置无 SD 卡页面的显示隐藏
     */
    public void setPlaybackNoSdcardVisibility(boolean hasNoSdcard) {
        // The value is stored before rendering so that later re-renders from hasBuyCloudStorage
        // and errorCameraPlaybackUI use the same state.
        mHasNoSdcard = hasNoSdcard;
        L.i(TAG, "setPlaybackNoSdcardVisibility has sdcard=" + !mHasNoSdcard);
        // The listener is called on every call, even when the state is unchanged, and it receives
        // the inverted flag: passing true here reports hasSdcard=false.
        if (null != mSdCardStatusListener) {
            mSdCardStatusListener.onSdCardStatusChanged(!mHasNoSdcard);
        }
        if (hasNoSdcard) {
            boolean isCloudOpen = false;
            // If no cloud SDK instance is available, isCloudOpen stays false and the device is
            // treated as having no cloud support.
            IThingIPCCloud ipcCloud = ThingIPCSdk.getCloud();
            if (null != ipcCloud) {
                isCloudOpen = ipcCloud.isSupportCloudStorage(mDevId);
            }
            if (isCloudOpen) {
                // Support cloud storage
                playbackNoSdcard.setVisibility(View.GONE);
                playbackNoSdcardCommon.setVisibility(View.VISIBLE);
                if (null != statService) statService.event("thing_zMGBw4HUFg0CqsIbi8O3wbQTk3PIkIrs");
            } // 不支持云存储
            else {
                playbackNoSdcard.setVisibility(View.VISIBLE);
                playbackNoSdcardCommon.setVisibility(View.GONE);
            }

            // 1、NVR子设备
            if (DeviceInfoUtils.isNvrSubDevice(mDevId)) {
                ImageView ivIcon = playbackNoSdcard.findViewById(R.id.iv_icon);
                TextView tvTitle = playbackNoSdcard.findViewById(R.id.tv_title);
                TextView tvContent = playbackNoSdcard.findViewById(R.id.tv_content);
                ivIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(
                        mActivity, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_playback_no_sdcard_nvr
                ).resourceId);
                tvTitle.setText(mActivity.getString(R.string.nvr_storage_page_none));
                tvContent.setText(mActivity.getString(R.string.nvr_storage_page_none_help_tip));
            } // 2、非NVR子设备
            else {
                // 2.1、设备本身不支持云存储
                if (!isCloudOpen) {
                    ImageView ivIcon = playbackNoSdcard.findViewById(R.id.iv_icon);
                    TextView tvTitle = playbackNoSdcard.findViewById(R.id.tv_title);
                    TextView tvContent = playbackNoSdcard.findViewById(R.id.tv_content);
                    ivIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(
                            mActivity, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_playback_no_sdcard_1
                    ).resourceId);
                    tvTitle.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_unsupported));
                    tvContent.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_unsupported_tip));
                } // 2.2、设备支持云存储
                else {
                    ImageView ivIcon = playbackNoSdcardCommon.findViewById(R.id.iv_icon);
                    TextView tvTitle = playbackNoSdcardCommon.findViewById(R.id.tv_title);
                    TextView tvContent = playbackNoSdcardCommon.findViewById(R.id.tv_content);
                    ivIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(
                            mActivity, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_playback_no_sdcard_1
                    ).resourceId);
                    tvTitle.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_had));
                    tvContent.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_had_tip));
                    Button openBtn = playbackNoSdcardCommon.findViewById(R.id.btn_open_now);
                    if (isCloudStorageRunning) {
                        openBtn.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_goto_cloud));
                    } else {
                        openBtn.setText(mActivity.getString(R.string.ipc_sdcard_page_sdcard_none_buy_cloud));
                    }
                    View cardBuyCloud = playbackNoSdcardCommon.findViewById(R.id.cardview_buy_cloud);

                    // The card and button appear together only when no subscription is running;
                    // with an active subscription both are GONE.
                    cardBuyCloud.setVisibility(isCloudStorageRunning ? View.GONE : View.VISIBLE);
                    openBtn.setVisibility(isCloudStorageRunning ? View.GONE : View.VISIBLE);
                    // setOnClickListener replaces any earlier listener, so calling this method
                    // again does not stack handlers. Both views trigger the same purchase flow.
                    cardBuyCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoBuyCloudStorage();
                        }
                    });
                    openBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoBuyCloudStorage();
                        }
                    });
                }
            }
        } else {
            // With an SD card present, both overlays are hidden whatever the cloud state is.
            playbackNoSdcard.setVisibility(View.GONE);
            playbackNoSdcardCommon.setVisibility(View.GONE);
        }
    }

    /**
     * 打开升级购买云存储的链接
     */
    private void gotoBuyCloudStorage() {
        // One random id is used for both the stat event and the URL request, so the two can be
        // matched.
        String rtId = RandomStringGenerator.generateRandomRtId();
        HashMap<String, String> params = new HashMap<>();
        params.put("utm_rtid", rtId);
        if (null != statService)
            statService.event("thing_BfPAyYgHRNW1ubSFgZr3hzpcbUEXI8jU", params);

        // If the business service is not registered, only the stat event is sent and no page
        // opens.
        AbsCameraBizService service = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (null != service) {
            // The home id is passed as a string by concatenating it with an empty string. The
            // language comes from the app context.
            service.createCloudCameraInside(mDevId).getCloudStorageUrlConfig(true,
                    FamilyManagerUtils.getCurrentHomeId() + "",
                    mDevId,
                    rtId,
                    ThingUtil.getLang(AppUtils.getContext()),
                    new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, JSONObject apiResponse, String apiName) {
                            // The failure toast shows the generic fail text followed by the error
                            // code in parentheses.
                            CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.fail) + "(" + bizResponse.getErrorCode() + ")");
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, JSONObject apiResponse, String apiName) {
                            // The raw JSON response is handed to the cloud panel manager, which
                            // opens the web container for this activity.
                            CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(mActivity, apiResponse, null);
                        }
                    });
        }
    }

    public void errorCameraPlaybackUI() {
        // This re-renders only when the no-SD-card state is false. It hides both panels again and
        // tells the listener that an SD card is present.
        if (!mHasNoSdcard) {
            setPlaybackNoSdcardVisibility(false);
        }
    }

    /**
     * Fills the banner on the cloud panel. Title, description and image come from the bean.
     */
    public void banner(CameraCloudBannerBean cameraCloudBannerBean) {
        SimpleDraweeView ivNoSdcardBannerBg = playbackNoSdcardCommon.findViewById(R.id.iv_no_sdcard_banner_bg);
        // With a null bean, only the background is reset; the title and description keep their
        // previous text.
        if (cameraCloudBannerBean == null) {
            // 无数据时显示默认背景
            ivNoSdcardBannerBg.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_bg);
            return;
        }
        TextView tvNoSdcardBannerTitle = playbackNoSdcardCommon.findViewById(R.id.tv_no_sdcard_banner_title);
        TextView tvNoSdcardBannerDetail = playbackNoSdcardCommon.findViewById(R.id.tv_no_sdcard_banner_detail);
        tvNoSdcardBannerTitle.setText(cameraCloudBannerBean.getTitle());
        tvNoSdcardBannerDetail.setText(cameraCloudBannerBean.getDesc());

        // The default background also serves as the failure image, so a banner URL that fails to
        // load looks the same as having no banner data.
        GenericDraweeHierarchy hierarchy = ivNoSdcardBannerBg.getHierarchy();
        //失败 加载失败.
        hierarchy.setFailureImage(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_bg, ScalingUtils.ScaleType.FIT_XY);

        // Passing the old controller lets Fresco reuse it instead of building a new one for each
        // banner update.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ivNoSdcardBannerBg.getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable anim) {
                        //计算一下行高，按可用高度限制行数
                        int lineHeight = tvNoSdcardBannerDetail.getLineHeight();
                        if (lineHeight == 0) {
                            lineHeight = 20;
                        }
                        int detailHeight = tvNoSdcardBannerDetail.getHeight();
                        if (detailHeight > 0) {
                            // The description is limited to as many lines as fit its current
                            // height. For example, a height of 100 with a line height of 20 allows
                            // 5 lines. A height of 0 leaves maxLines unchanged.
                            tvNoSdcardBannerDetail.setMaxLines(detailHeight / lineHeight);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                })
                .setUri(cameraCloudBannerBean.getImageUrl())
                .build();

        // The hierarchy is set again after its failure image was changed, and only then is the
        // controller attached to start the load.
        ivNoSdcardBannerBg.setHierarchy(hierarchy);
        ivNoSdcardBannerBg.setController(controller);
    }

    /**
     * Implemented by the host screen to follow SD card presence. true means an SD card exists.
     */
    public interface SdCardStatusListener {

        /**
         * SD 卡状态变化时回调
         */
        void onSdCardStatusChanged(boolean hasSdcard);
    }
}
