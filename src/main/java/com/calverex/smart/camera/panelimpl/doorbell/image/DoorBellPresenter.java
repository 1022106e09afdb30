/*
 * Runs a doorbell call screen. Construction at once sends the device to the view and asks the
 * model for the ring picture, so the view must accept calls before this object exists. Answering
 * opens the device's live view through the NavigationHelper with an event map, then closes the
 * screen; refusing only closes it. onDestroy releases the model and drops the view, after which
 * late picture answers and button calls do nothing.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellModel;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellPresenter;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellView;

import java.util.HashMap;
import java.util.Map;

/**
 * A doorbell call: shows the doorbell's name and the picture of the ring; answering opens the
 * doorbell's live view, refusing closes the call.
 */
public class DoorBellPresenter implements IDoorBellPresenter {
    private static final String TAG = "DoorBellPresenter";

    private IDoorBellView mView;
    private final IDoorBellModel mModel;
    private final String mDevId;
    private final String mMsgType;
    private final NavigationHelper mNavigationHelper;

    public DoorBellPresenter(IDoorBellView view, String devId, String msgType, NavigationHelper navigationHelper) {
        this(view, devId, msgType, navigationHelper, new DoorBellModel(devId, msgType));
    }

    /**
     * The model is a parameter so that a different model can be supplied. The shorter constructor
     * builds a DoorBellModel for the same ids.
     */
    public DoorBellPresenter(IDoorBellView view, String devId, String msgType, NavigationHelper navigationHelper,
                             IDoorBellModel model) {
        mView = view;
        mDevId = devId;
        mMsgType = msgType;
        mNavigationHelper = navigationHelper;
        mModel = model;
        mView.onGetDeviceBean(mModel.getDeviceBean());
        mModel.requestPicture(new IDoorBellModel.PictureCallback() {
            @Override
            public void onPicture(String url, String sid) {
                if (mView != null) {
                    mView.loadPicture(url, sid);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Errors are only logged; the view is not told and gets no loadPicture call.
                L.e(TAG, "doorbell picture failed: " + code + " " + msg);
            }
        });
    }

    @Override
    public void answer() {
        if (mView == null) {
            return;
        }
        Map<String, Object> eventMap = new HashMap<>();
        // The map marks the entry as a doorbell call, and it carries msgType only when one is set.
        eventMap.put("entry", "doorbellCall");
        if (mMsgType != null) {
            eventMap.put("msgType", mMsgType);
        }
        mNavigationHelper.navigateToPreview(mDevId, eventMap);
        mView.finishActivity();
    }

    @Override
    public void refuse() {
        if (mView != null) {
            mView.finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        mView = null;
    }
}
