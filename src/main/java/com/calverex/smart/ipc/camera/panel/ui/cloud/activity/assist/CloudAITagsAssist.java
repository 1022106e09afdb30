/*
 * Shows the row of AI event tags for cloud playback and the button that opens AI detection
 * settings, using views looked up in the given activity's layout. The constructor finds the views
 * and wires them up at once, so the layout must already be set when it runs. Taps on a tag go to
 * the presenter's aiTagItemClick, and taps on the config icon go to the shared view-click
 * listener. Callers push data through updateAITagData(bean), and call the no-argument overload to
 * redraw the beans the adapter already holds.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity;
import com.calverex.smart.ipc.camera.panel.ui.cloud.adapter.CloudAITagListAdapter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

public class CloudAITagsAssist {
    private CameraCloudActivity mCameraCloudActivity;
    //--- ui ---
    private RecyclerView rvAITags;
    private CloudAITagListAdapter cloudAITagListAdapter;
    private RelativeLayout ll_cloud_ai_tag_list;
    private ImageView ivAIDetectConfig;


    private CloudViewVisibilityAssist.ViewClickListener viewClickListener;
    private ICameraCloudPresenter mICameraCloudPresenter;

    public CloudAITagsAssist(CameraCloudActivity cameraCloudActivity, ICameraCloudPresenter mICameraCloudPresenter, CloudViewVisibilityAssist.ViewClickListener viewClickListener) {
        this.mCameraCloudActivity = cameraCloudActivity;
        this.viewClickListener = viewClickListener;
        this.mICameraCloudPresenter = mICameraCloudPresenter;

        rvAITags = mCameraCloudActivity.findViewById(R.id.rv_cloud_ai_tag_list);
        ivAIDetectConfig = mCameraCloudActivity.findViewById(R.id.iv_ai_detect_config);
        ll_cloud_ai_tag_list = mCameraCloudActivity.findViewById(R.id.ll_cloud_ai_tag_list);

        init();
    }

    /**
     * Sets the tag list to scroll horizontally and creates its adapter once, so later updates only
     * swap or refresh the adapter's data. The adapter's click is passed straight to the presenter.
     * The config icon reports ACTION_AI_DETECT_CONFIG instead of acting on its own.
     */
    private void init(){
        //init tag list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCameraCloudActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAITags.setLayoutManager(linearLayoutManager);
        cloudAITagListAdapter = new CloudAITagListAdapter(mCameraCloudActivity, new CloudAITagListAdapter.OnItemClickListener() {
            @Override
            public void onClick(AIDetectEventBean aiDetectEventBean) {
                mICameraCloudPresenter.aiTagItemClick(aiDetectEventBean);
            }
        });
        rvAITags.setAdapter(cloudAITagListAdapter);

        ivAIDetectConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.onViewClick(CloudViewVisibilityAssist.ViewClickAction.ACTION_AI_DETECT_CONFIG);
            }
        });
    }

    /**
     * The container is hidden first, so a null config or a non-AI device both leave it hidden. For
     * example, a null bean makes it GONE and returns. Only when isAiDevice() is true does it
     * become visible and receive the event list. The adapter keeps its old list if that list is
     * null, but still refreshes.
     */
    public void updateAITagData(AIDetectConfigBean aiDetectConfigBean){
        ll_cloud_ai_tag_list.setVisibility(View.GONE);
        if(aiDetectConfigBean == null) return;
        if(aiDetectConfigBean.isAiDevice()){
            ll_cloud_ai_tag_list.setVisibility(View.VISIBLE);
            cloudAITagListAdapter.setAiTagBeanList(aiDetectConfigBean.getHasEventAIItemList());

        }
    }

    /**
     * Redraws the rows without replacing the list. The adapter holds the same bean objects it was
     * given, so changes made to those beans, such as their selected flag, appear after this call.
     */
    public void updateAITagData(){
        cloudAITagListAdapter.notifyDataSetChanged();
    }
}
