/*
 * Handles the vendor-customised extras of the cloud playback page: a timed warning strip driven by
 * vendor CloudInfo, opening that info's URL, and the AI detection tag panel. queryCloudInfo asks
 * the presenter's custom listener for CloudInfo. On success it caches the result in mCloudInfo
 * and, if the result is not null, shows the warning. getCloudStorageUrl reads that cache, so it
 * does nothing until a query has succeeded. The tag methods delegate to a CloudTagsForCustomAssist
 * built in the constructor.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;

public class CloudCustomAssist {

    private static final String TAG = "[STORAGE]" + "[CLOUD]" + CloudCustomAssist.class.getSimpleName();
    private final View mContainerView;
    private Activity mActivity;

    private TextView cloudOverWarning;
    private FrameLayout mflAITag;
    private View mIvAITAGIcon;

    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> mPresenter;
    private ICameraStorageCustomListener.CloudInfo mCloudInfo;
    private final CloudTagsForCustomAssist cloudTagsForCustomAssist;

    public CloudCustomAssist(Activity activity, View containerView, int isSdcard, ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter,
                             ViewVisibilityAssistBase.ViewClickListener aiTagClickListener) {
        mActivity = activity;
        mContainerView = containerView;
        mPresenter = presenter;

        // The tags assist gets its views from its own AITagManager rather than from
        // mContainerView, so it can be built before findView.
        cloudTagsForCustomAssist = new CloudTagsForCustomAssist(mActivity, isSdcard, mPresenter, aiTagClickListener);
        findView();
    }

    private void findView() {
        cloudOverWarning = findViewById(R.id.camera_cloud_over_warning);
        mflAITag = findViewById(R.id.fl_ai_tag);
        mIvAITAGIcon = findViewById(R.id.iv_ai_tag_icon);
    }

    public void queryCloudInfo() {
        // The presenter must return a non-null custom listener here.
        ICameraStorageCustomListener customListener = mPresenter.getCloudCustomListener();
        customListener.queryCloudInfo(new ICameraStorageCustomListener.QueryCloudInfoCallback() {
            @Override
            public void onSuccess(ICameraStorageCustomListener.CloudInfo cloudInfo) {
                // Stored even when null, so a null success clears the cached URL and
                // getCloudStorageUrl then does nothing.
                mCloudInfo = cloudInfo;
                L.i(TAG, "onSuccess, info: " + cloudInfo);
                if (cloudInfo != null) {
                    showCloudWarningForCustom(cloudInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                L.i(TAG, "onFailure, errorCode: " + errorCode + ",errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * The URL is kept in the view's tag so a click handler can read it. bringToFront draws the
     * strip above its siblings. The strip hides itself after durationMs.
     */
    private void showCloudWarningForCustom(ICameraStorageCustomListener.CloudInfo cloudInfo){
        if (cloudInfo.show) {
            cloudOverWarning.setText(cloudInfo.description);
            cloudOverWarning.setTag(cloudInfo.url);
            cloudOverWarning.setVisibility(View.VISIBLE);
            cloudOverWarning.bringToFront();
            cloudOverWarning.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cloudOverWarning.setVisibility(View.GONE);
                }
            }, cloudInfo.durationMs);
        }
    }

    /**
     * Raises the strip again after other views have been brought forward, but only while it is
     * showing.
     */
    public void bringCloudOverWarningToFront() {
        if(cloudOverWarning.getVisibility() == View.VISIBLE){
            cloudOverWarning.bringToFront();
        }
    }

    /**
     * Returns nothing. It opens the "miniApp" route with the cached URL as the "url" extra.
     */
    public void getCloudStorageUrl(Context context) {
        if(mCloudInfo == null) return;
        String url = mCloudInfo.url;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        UrlRouter.execute(new UrlBuilder(context, "miniApp").putExtras(bundle));
    }

    /**
     * Shows the tag entry and hides its icon even when the bean is null; the tags assist ignores a
     * null bean.
     */
    public void updateDetectTag(DetectConfigBean detectConfigBean) {
        cloudTagsForCustomAssist.updateTagData(detectConfigBean);

        mflAITag.setVisibility(View.VISIBLE);
        mIvAITAGIcon.setVisibility(View.GONE);
    }

    /**
     * Redraws the existing rows without replacing data or selections.
     */
    public void updateDetectTag() {
        cloudTagsForCustomAssist.updateDetectTagData();
    }

    public void showDetectTagView() {
        cloudTagsForCustomAssist.show();
    }

    private <T extends View> T findViewById(int id){
        return mContainerView.findViewById(id);
    }
}
