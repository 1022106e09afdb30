/*
 * Wires a CloudAITagManager dialog to a list of AI detection event tags and forwards the user's
 * choices to the cloud presenter. The dialog's confirm sends the adapter's current selection map
 * to the presenter as a filter, while any cancel resets the selections in the adapter. Taps on
 * individual tags go straight to the presenter, and the detection-config area reports a view click
 * to the supplied ViewClickListener. Tag data arrives through updateAITagData, and show and
 * dismiss open and close the dialog.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.AITagItemDecoration;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.CloudAITagListAdapter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;

import java.util.HashMap;

public class CloudAITagsAssist {

    //------------------------ ai tag --------------------------
    private CloudAITagManager mAiTagManager;//ai tag
    private CloudAITagListAdapter cloudAITagListAdapter;
    private RecyclerView rvAITags;
    private FrameLayout flAIDetectConfig;
    private Activity mCameraCloudActivity;
    private ViewVisibilityAssistBase.ViewClickListener viewClickListener;

    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> mICameraCloudPresenter;

    public CloudAITagsAssist(Activity mAct, int windowWidth, ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter, ViewVisibilityAssistBase.ViewClickListener viewClickListener) {
        this.mCameraCloudActivity = mAct;
        this.viewClickListener = viewClickListener;
        mICameraCloudPresenter = presenter;
        mAiTagManager = new CloudAITagManager(mAct, windowWidth);
        // These callbacks read cloudAITagListAdapter when a button is clicked, not now, so the
        // adapter can be created later in init.
        mAiTagManager.setOnAiEventListener(new CloudAITagManager.OnAiEventOperateListener() {
            @Override
            public void sure() {
                mICameraCloudPresenter.aiTagFilter(cloudAITagListAdapter.getSelectStatusMap());
            }

            @Override
            public void cancel() {
                cloudAITagListAdapter.resetSelectStatusMap();
            }
        });

        // Child views come from the manager's content view, which exists as soon as its
        // constructor returns, even though the dialog is not shown yet.
        rvAITags = mAiTagManager.getView().findViewById(R.id.rv_cloud_ai_tag_list);
        rvAITags.addItemDecoration(new AITagItemDecoration(mCameraCloudActivity));
        flAIDetectConfig = mAiTagManager.getView().findViewById(R.id.fl_ai_detect_config);
        init();
    }


    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCameraCloudActivity, LinearLayoutManager.VERTICAL, false);
        rvAITags.setLayoutManager(layoutManager);
        cloudAITagListAdapter = new CloudAITagListAdapter(mCameraCloudActivity, new CloudAITagListAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean isChecked, AIDetectEventBean item, HashMap<AIDetectEventBean, Boolean> selectStatusMap) {
                // Passes the checked state, the tapped event and the adapter's whole selection map
                // to the presenter.
                mICameraCloudPresenter.aiTagItemClick(isChecked, item, selectStatusMap);
            }
        });
        rvAITags.setAdapter(cloudAITagListAdapter);
        flAIDetectConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_AI_DETECT_CONFIG);
            }
        });
    }

    public void updateAITagData(AIDetectConfigBean configBean) {
        // A null config is ignored, and for a non-AI device the list keeps whatever tags it
        // already holds.
        if(configBean == null) return;
        if (configBean.isAiDevice()) {
            cloudAITagListAdapter.setAiTagBeanList(configBean.getHasEventAIItemList());
        }
    }

    /**
     * Only redraws the adapter's existing rows; the list data is not replaced.
     */
    public void updateAITagData(){
        cloudAITagListAdapter.notifyDataSetChanged();
    }

    public void show() {
        mAiTagManager.show();
    }

    public void dismiss() {
        mAiTagManager.dismiss();
    }
}
