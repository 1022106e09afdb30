/*
 * Shows the no-data, expired and error overlays of a cloud-storage playback page, using child
 * views looked up in a container view the caller supplies. The constructor finds those views and
 * registers four of them with RXClickUtils, so their clicks come back to rxOnClick here and go on
 * to the listener given to init. showCloudServiceDataEmpty turns a numeric service state into the
 * overlay, texts and buttons to show, and records whether screen rotation is allowed;
 * isCanScreenRotation reads that flag back. banner fills the purchase banner from a bean through
 * Fresco, or shows a local drawable when there is no bean.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

/**
 * Implements IRxCallback so that rxOnClick receives the clicks registered in findView.
 */
public class NoCloudDataAssist implements RXClickUtils.IRxCallback {

    private static final String TAG = "[CLOUD]" + NoCloudDataAssist.class.getSimpleName();
    private final View mContainerView;
    private Activity mActivity;
    private OnChildClickListener childClickListener;

    /**
     * Starts true, so rotation is allowed before any state is applied. It turns false only in the
     * branches that show mrlCloudNoData with a message.
     */
    private boolean mCanScreenRotation = true;
    private CardView buyCloudBanner;
    private TextView emptyTxt;
    private Button emptyBtn;
    private Button btnBuyCloud;
    private LinearLayout emptyContentLl;
    private LinearLayout mllBuyCloudStorageContainer;
    private RelativeLayout mrlCloudNoData;
    private TextView cloudOverWarning;

    /**
     * findView runs at once, so the container must already hold views with all of these ids. Later
     * methods use them without null checks.
     */
    public NoCloudDataAssist(Activity activity, View containerView) {
        mActivity = activity;
        mContainerView = containerView;
        findView();
    }

    /**
     * Until this is called, clicks are dropped, because rxOnClick skips a null listener.
     */
    public void init(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    private void findView() {
        cloudOverWarning = findViewById(R.id.camera_cloud_over_warning);
        emptyContentLl = findViewById(R.id.empty_content_ll);
        emptyTxt = findViewById(R.id.empty_content);
        emptyBtn = findViewById(R.id.storage_opera_btn);
        mllBuyCloudStorageContainer = findViewById(R.id.ll_buy_cloud_storage);
        mrlCloudNoData = findViewById(R.id.rl_cloud_no_data);
        buyCloudBanner = findViewById(R.id.cardview_buy_cloud);
        btnBuyCloud = findViewById(R.id.btn_open_now);

        // All four views share one callback. The listener tells them apart by the View it
        // receives, for example by its id.
        RXClickUtils.clickView(buyCloudBanner, this);
        RXClickUtils.clickView(btnBuyCloud, this);
        RXClickUtils.clickView(emptyBtn, this);
        RXClickUtils.clickView(cloudOverWarning, this);
    }

    public Button getEmptyBtn() {
        return emptyBtn;
    }

    public boolean isCanScreenRotation() {
        return mCanScreenRotation;
    }

    /**
     * Example: 10001 shows the overlay with the "off" text, hides emptyBtn, shows the buy
     * container and locks rotation. 3 and 10006 show the retry layout instead. 0, 10002, 10004 and
     * any unlisted value keep the overlay hidden and allow rotation.
     */
    public void showCloudServiceDataEmpty(int cloudServiceState) {
        L.i(TAG, "showCloudServiceDataEmpty,status=" + cloudServiceState);

        switch (cloudServiceState) {
            case 0:
                mrlCloudNoData.setVisibility(View.GONE);
                /** 开放云存储可以横竖屏切换*/
                mCanScreenRotation = true;
                break;
            case 10002:
                mrlCloudNoData.setVisibility(View.GONE);
                mCanScreenRotation = true;
                break;
            case 10001:
                mrlCloudNoData.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_status_off);
                emptyBtn.setText(R.string.ipc_cloud_subscribe_now);
                emptyBtn.setVisibility(View.GONE);
                mllBuyCloudStorageContainer.setVisibility(View.VISIBLE);
                mCanScreenRotation = false;
                break;
            case 10005:
                mrlCloudNoData.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_live_page_cstorage_expired);
                emptyBtn.setText(R.string.ipc_cstorage_button_renew);
                emptyBtn.setVisibility(View.GONE);
                mllBuyCloudStorageContainer.setVisibility(View.VISIBLE);
                mCanScreenRotation = false;
                break;
            // Leaves the overlay hidden and shows the warning strip for 60000 ms. Each call posts
            // its own hide and none is removed, so after several calls the strip disappears one
            // minute after the first of them.
            case 10004:
                mrlCloudNoData.setVisibility(View.GONE);
                cloudOverWarning.setVisibility(View.VISIBLE);
                cloudOverWarning.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cloudOverWarning.setVisibility(View.GONE);
                    }
                }, 60000);
                mCanScreenRotation = true;
                break;
            // Load failure is the only branch that makes emptyBtn visible (as retry) and hides the
            // buy container.
            case 3:
            case 10006:
                mrlCloudNoData.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_errormsg_data_load_failed);
                emptyBtn.setText(R.string.retry);
                emptyBtn.setVisibility(View.VISIBLE);
                mllBuyCloudStorageContainer.setVisibility(View.GONE);
                mCanScreenRotation = false;
                break;
            default:
                mrlCloudNoData.setVisibility(View.GONE);
                mCanScreenRotation = true;
                break;
        }

    }

    public void screenChange(boolean isFullScreen){
        // The cast requires the warning's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException. Full screen uses a top margin of 0, otherwise 44 dp converted
        // to pixels. The params are set again so the new margin takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cloudOverWarning.getLayoutParams();
        layoutParams.setMargins(0, isFullScreen ? 0 : DensityUtil.dip2px(44.0f),0,0);
        cloudOverWarning.setLayoutParams(layoutParams);
    }

    /**
     * A null bean only swaps the background to the local drawable; title and detail keep whatever
     * text they had.
     */
    public void banner(CameraCloudBannerBean bean) {
        SimpleDraweeView bannerBg = findViewById(R.id.iv_no_sdcard_banner_bg);

        if (bean == null) {
            bannerBg.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_bg);
            return;
        }

        TextView titleView = findViewById(R.id.tv_no_sdcard_banner_title);
        TextView tvDetail = findViewById(R.id.tv_no_sdcard_banner_detail);

        titleView.setText(bean.getTitle());
        tvDetail.setText(bean.getDesc());

        GenericDraweeHierarchy hierarchy = bannerBg.getHierarchy();
        // If the URL fails to load, the local background is shown, stretched with FIT_XY.
        hierarchy.setFailureImage(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_bg, ScalingUtils.ScaleType.FIT_XY);

        // Passing the old controller lets Fresco reuse it when banner is called again on the same
        // view.
        AbstractDraweeController controller = (Fresco.newDraweeControllerBuilder()
                .setOldController(bannerBg.getController()))
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        int lineHeight = tvDetail.getLineHeight();
                        if (lineHeight == 0) lineHeight = 20;

                        int height = tvDetail.getHeight();

                        if (height > 0) {
                            tvDetail.setMaxLines(height / lineHeight);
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
                }).setUri(bean.getImageUrl())
                .build();
        bannerBg.setHierarchy(hierarchy);
        bannerBg.setController(controller);
    }

    /**
     * Generic helper: the result is cast to the type of whatever it is assigned to, so a wrong
     * type fails at the call site with ClassCastException.
     */
    private <T extends View> T findViewById(int id){
        return mContainerView.findViewById(id);
    }

    @Override
    public void rxOnClick(View v) {
        if (childClickListener != null) {
            childClickListener.onVideoChildClick(v);
        }
    }

    /**
     * Receives every click registered in findView, with the clicked view.
     */
    public interface OnChildClickListener {
        void onVideoChildClick(View v);
    }

}
