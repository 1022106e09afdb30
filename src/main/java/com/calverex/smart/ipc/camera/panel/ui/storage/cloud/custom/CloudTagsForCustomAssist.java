/*
 * Builds the panel for picking several vendor detection tags and routes its events to the
 * presenter. AITagManager supplies the panel view, and init fills its RecyclerView with a
 * CloudTagListAdapterForCustom. Row clicks go to detectTagItemClick with the adapter's live
 * selection map. The panel's confirm callback sends that map to detectTagFilter, and cancel
 * rebuilds it from the beans. The detect-config entry is hidden, but it still reports
 * ACTION_AI_DETECT_CONFIG through the click listener when clicked.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.AITagItemDecoration;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.AITagManager;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.HashMap;

/**
 * Description: 厂商多标签管理类
 */
public class CloudTagsForCustomAssist {

    private Activity mCameraCloudActivity;
    private AITagManager mAiTagManager;
    private CloudTagListAdapterForCustom cloudAITagListAdapter;
    private RecyclerView rvAITags;
    private FrameLayout flAIDetectConfig;

    private ViewVisibilityAssistBase.ViewClickListener viewClickListener;

    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> mICameraCloudPresenter;
    public CloudTagsForCustomAssist(Activity activity, int isSDCard, ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter,
                                    ViewVisibilityAssistBase.ViewClickListener clickListener) {
        mCameraCloudActivity = activity;
        viewClickListener = clickListener;
        mICameraCloudPresenter = presenter;

        mAiTagManager = new AITagManager(mCameraCloudActivity, isSDCard);
        // These callbacks read cloudAITagListAdapter, which init assigns later in this
        // constructor, so they must not fire before construction finishes.
        mAiTagManager.setOnAiEventListener(new AITagManager.OnAiEventOperateListener() {
            @Override
            public void sure() {
                // Sends the live map, with all selections made since the last reset, as the
                // filter.
                mICameraCloudPresenter.detectTagFilter(cloudAITagListAdapter.getSelectStatusMap());
            }

            @Override
            public void cancel() {
                cloudAITagListAdapter.resetSelectStatusMap();
            }
        });
        rvAITags = mAiTagManager.getView().findViewById(R.id.rv_cloud_ai_tag_list);
        rvAITags.addItemDecoration(new AITagItemDecoration(mCameraCloudActivity));
        flAIDetectConfig = mAiTagManager.getView().findViewById(R.id.fl_ai_detect_config);
        // Hidden here; the click listener set in init only matters if the view is made visible
        // again.
        flAIDetectConfig.setVisibility(View.GONE);
        init();
    }

    private void init() {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mCameraCloudActivity, LinearLayoutManager.VERTICAL, false);
        rvAITags.setLayoutManager(tagLayoutManager);
        cloudAITagListAdapter = new CloudTagListAdapterForCustom(mCameraCloudActivity, new CloudTagListAdapterForCustom.OnItemClickListener() {
            @Override
            public void onClick(boolean isTagSelect, DetectEventBean currentTag, HashMap<DetectEventBean, Boolean> selectStatusMap) {
                // The presenter gets the live map and may change it; the adapter redraws right
                // after this call returns.
                mICameraCloudPresenter.detectTagItemClick(isTagSelect, currentTag, selectStatusMap);
            }
        });
        rvAITags.setAdapter(cloudAITagListAdapter);
        flAIDetectConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewClickListener.onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_AI_DETECT_CONFIG);
            }
        });
    }

    /**
     * A null config is ignored. Otherwise the list is replaced and the selection map is rebuilt
     * from the new beans.
     */
    public void updateTagData(DetectConfigBean detectConfigBean) {
        if(detectConfigBean == null){
            return;
        }
        cloudAITagListAdapter.setAiTagBeanList(detectConfigBean.getHasEventItemList());
    }

    /**
     * Redraws rows without resetting the map, so pending selections are kept.
     */
    public void updateDetectTagData(){
        cloudAITagListAdapter.notifyDataSetChanged();
    }

    /**
     * The tag list must be loaded through updateTagData first, or the panel opens empty.
     */
    public void show() {
        mAiTagManager.show();
    }

    public void dismiss() {
        mAiTagManager.dismiss();
    }
}
