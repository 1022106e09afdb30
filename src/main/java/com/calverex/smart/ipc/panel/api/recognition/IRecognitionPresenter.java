/*
 * The presenter's life is bracketed by onCreate and onDestroy. The two queries answer through
 * Business.ResultListener callbacks, the capacity as a Boolean and the service state as a
 * RecognitionServiceEnum. startBirdIdentity reports to the IRecognitionView, whose
 * onRecognitionEnd carries the result, and cancelBirdIdentity stops the request.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

/**
 * Bird identification of a device through the cloud.
 */
public interface IRecognitionPresenter {
    void onCreate();

    void onDestroy();

    /** Whether the device can identify birds. */
    void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    /** The state of the paid service serviceCode. */
    void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener);

    /** Sends the picture (null: the snapshot failed) and reports the result to the view. */
    void startBirdIdentity(String requestId, File picture);

    void cancelBirdIdentity();

    /** Opens the page that sells the service. */
    void buyCloudStorage(String devId);
}
