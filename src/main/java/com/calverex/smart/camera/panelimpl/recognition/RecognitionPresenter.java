/*
 * Wraps four cloud requests for one camera behind the presenter interface: a capability check, the
 * service status, identifying a picture and the purchase page. Every request goes through one
 * Business object built on a main-looper Handler, either by onCreate or lazily on first use, and
 * onDestroy tears it down and drops the view. Identification remembers the id of the latest
 * request in pendingRequest. An answer reaches the view only while its id still matches, so a
 * newer request, cancelBirdIdentity or onDestroy silently discards older answers.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

/**
 * Asks the cloud whether a camera can identify birds and whether the service is paid, sends a
 * picture to be identified and reports the result (code 2 with the result, below 0 a failure).
 */
public class RecognitionPresenter implements IRecognitionPresenter {
    static final String API_CAPACITY = "thing.m.ipc.ai.bird.capacity";
    static final String API_SERVICE = "thing.m.ipc.ai.service.status";
    static final String API_IDENTIFY = "thing.m.ipc.ai.bird.identify";
    static final String API_BUY_URL = "thing.m.ipc.ai.service.buy.url";
    /** The result code of an identified picture. */
    static final int CODE_IDENTIFIED = 2;
    /** The picture could not be taken or sent. */
    static final int CODE_NO_PICTURE = -1302;

    /**
     * The status and identify requests send this devId, while the capacity and buy requests send
     * the devId passed to them.
     */
    private final String devId;
    /**
     * Null after onDestroy; every callback checks it before touching the view, so answers that
     * arrive after destroy are ignored.
     */
    private IRecognitionView view;
    private Business business;
    /**
     * The id of the only identification whose answer may still reach the view, or null when none
     * is awaited.
     */
    private String pendingRequest;

    public RecognitionPresenter(String devId, IRecognitionView view) {
        this.devId = devId;
        this.view = view;
    }

    @Override
    public void onCreate() {
        // Replaces any Business already held; business() calls this lazily, so requests also work
        // when onCreate was never called.
        business = new Business(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
        pendingRequest = null;
        view = null;
    }

    private Business business() {
        if (business == null) {
            onCreate();
        }
        return business;
    }

    @Override
    public void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
        ThingApiParams params = new ThingApiParams(API_CAPACITY, "1.0");
        params.putPostData("devId", devId);
        business().asyncRequestBoolean(params, listener);
    }

    @Override
    public void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener) {
        ThingApiParams params = new ThingApiParams(API_SERVICE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("serviceCode", serviceCode);
        business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // On failure the raw result is dropped and the caller gets null instead of a
                // service enum.
                listener.onFailure(bizResponse, null, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                listener.onSuccess(bizResponse, RecognitionServiceEnum.of(bizResult), apiName);
            }
        });
    }

    @Override
    public void startBirdIdentity(String requestId, File picture) {
        // With no view, as after onDestroy, nothing is sent and nothing is reported.
        if (view == null) {
            return;
        }
        // A missing path or a directory ends at once with CODE_NO_PICTURE, without a request and
        // without changing pendingRequest.
        if (picture == null || !picture.isFile()) {
            view.onRecognitionEnd(CODE_NO_PICTURE, null);
            return;
        }
        // Set before sending, so a later start replaces it: start A and then B, and when A's
        // answer arrives it sees B and is ignored.
        pendingRequest = requestId;
        ThingApiParams params = new ThingApiParams(API_IDENTIFY, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("requestId", requestId);
        params.putPostData("fileName", picture.getName());
        // The request carries the file's name and its length in bytes, not its contents.
        params.putPostData("fileSize", picture.length());
        business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // pendingRequest is cleared before reporting, so each request reports at most
                // once; a failure reports code -1 with no data.
                if (view != null && requestId.equals(pendingRequest)) {
                    pendingRequest = null;
                    view.onRecognitionEnd(-1, null);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (view != null && requestId.equals(pendingRequest)) {
                    pendingRequest = null;
                    // A null result still reports CODE_IDENTIFIED, with null data.
                    JSONObject data = bizResult == null ? null : JSON.parseObject(bizResult);
                    view.onRecognitionEnd(CODE_IDENTIFIED, data);
                }
            }
        });
    }

    @Override
    public void cancelBirdIdentity() {
        // Only forgets the id; a request already sent keeps running, and its answer is discarded
        // when it arrives.
        pendingRequest = null;
    }

    @Override
    public void buyCloudStorage(String devId) {
        ThingApiParams params = new ThingApiParams(API_BUY_URL, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", FamilyManagerUtils.getCurrentHomeId());
        business().asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (view != null) {
                    // The toast shows the error message carried by the response.
                    view.showToast(bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (view != null) {
                    // The returned JSON is passed unchanged to open the cloud web page in the
                    // view's context.
                    CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(view.getRecognitionContext(), bizResult, null);
                }
            }
        });
    }
}
