/*
 * Shows a bird-identification button on a cloud-storage panel and runs identification on a silent
 * snapshot of the camera. initBirdService has to be called first: it looks up the service, builds
 * the IRecognitionView callbacks, creates the presenter and asks two async queries whose answers
 * decide whether the button is shown. A click asks OnBirdIdentityListener to get ready, and when
 * its RecordCallback.onStop fires, birdIdentity takes a snapshot, checks the service state, opens
 * a scan dialog and hands the snapshot path to the presenter through onRecognitionStart. Results
 * come back through onRecognitionEnd or onServiceExpire, which close the dialog, unlock the screen
 * orientation and then route the result, show an error or offer a purchase.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.scan.BirdIdentificationScanDialog;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager;

import java.io.File;

public class CloudIdentifyBirdAssist {

    private final Activity mActivity;
    private final View mContainerView;
    /**
     * Button looked up inside the container view; its visibility always follows
     * isSupportBirdService through birdIdentityBtnVisible.
     */
    private ImageView album_bird_identity;
    private final ICameraCloudPresenter mICameraCloudPresenter;

    private final String mDevId;
    private AbsCameraBirdIdentityService absCameraBirdIdentityService = null;
    /**
     * Works as a latch: the query callbacks only overwrite it while it is false, so once either
     * query reports support it stays true for the life of this object.
     */
    private Boolean isSupportBirdService = false;
    private BirdIdentificationScanDialog identificationScanDialog;
    private IRecognitionPresenter iRecognitionPresenter;
    private IRecognitionView iRecognitionView;
    /**
     * Path of the latest silent snapshot; it is reset to empty at the start of each run and read
     * by startBirdIdentity to build the File.
     */
    private String identificationPath;
    private OnBirdIdentityListener mOnBirdIdentityListener;


    /**
     * Only wires the click handler; the button's visibility and the presenter are set up later by
     * initBirdService.
     */
    public CloudIdentifyBirdAssist(Activity activity, View containerView, ICameraCloudPresenter presenter, String devId, OnBirdIdentityListener listener) {
        mActivity = activity;
        mContainerView = containerView;
        album_bird_identity = mContainerView.findViewById(R.id.iv_cloud_bird_identity);
        mICameraCloudPresenter = presenter;
        mDevId = devId;
        mOnBirdIdentityListener = listener;
        init();

    }

    private void init() {
        // With no listener the click does nothing, and identification only begins once the
        // listener calls onStop on the callback it receives.
        album_bird_identity.setOnClickListener(view -> {
            if (mOnBirdIdentityListener != null){
                mOnBirdIdentityListener.onBeforeBirdIdentity(new RecordCallback() {
                    @Override
                    public void onStop() {
                        birdIdentity();
                    }
                });
            }
        });
    }

    private void birdIdentity() {
        identificationPath = "";
        // Any earlier dialog is dismissed before a new one replaces the field, so only one scan
        // dialog is ever referenced.
        if (identificationScanDialog != null) {
            identificationScanDialog.dismiss();
        }
        // A theme id of 1 picks the black dialog style; any other value picks the white one.
        identificationScanDialog = new BirdIdentificationScanDialog(mActivity, CameraUIThemeUtils.getCurrentThemeResId() == 1 ? com.calverex.smart.ipc.camera.ui.R.style.ipcBlackDialogTheme : com.calverex.smart.ipc.camera.ui.R.style.ipcWhiteDialogTheme);
        // Cancelling from the dialog stops the presenter's run and releases the orientation lock
        // taken when the snapshot succeeded.
        identificationScanDialog.setOnDialogClickListener(() -> {
            iRecognitionPresenter.cancelBirdIdentity();
            ScreenOrientationHelper.unlockScreenOrientation(mActivity);
        });
        if (absCameraBirdIdentityService != null) {
            // Request code 10; when this returns false nothing else happens for this click.
            if (PermissionUtils.requestPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
                mICameraCloudPresenter.snapshotSilence(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Orientation stays locked for the whole run and is released in
                        // onServiceExpire, onRecognitionEnd or the dialog's cancel handler.
                        ScreenOrientationHelper.lockScreenOrientation(mActivity);
                        iRecognitionPresenter.getBirdIdentityService("bird_identify", new Business.ResultListener<RecognitionServiceEnum>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                                // Code -1301 is negative, so onRecognitionEnd shows the error
                                // toast ending in "(-1301)" after closing the dialog.
                                iRecognitionView.onRecognitionEnd(-1301, null);

                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                                if (recognitionServiceEnum != null) {
                                    if (recognitionServiceEnum == RecognitionServiceEnum.RUNNING) {
                                        // The path must be stored before onRecognitionStart,
                                        // because that call goes straight to startBirdIdentity,
                                        // which reads identificationPath.
                                        identificationScanDialog.startScan(data);
                                        identificationPath = data;
                                        iRecognitionView.onRecognitionStart();
                                    } else {
                                        // Any status other than RUNNING goes down the expiry path,
                                        // which ends in the purchase dialog.
                                        iRecognitionView.onServiceExpire();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // When the snapshot fails, identification is still started, with a
                        // millisecond timestamp as its id and no file.
                        if (iRecognitionPresenter != null) {
                            iRecognitionPresenter.startBirdIdentity(System.currentTimeMillis() + "", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Becoming visible re-applies the support flag instead of forcing the button on, so an
     * unsupported device keeps it hidden.
     */
    public void screenChange(boolean isVisible) {
        if (isVisible) {
            birdIdentityBtnVisible();
        } else {
            album_bird_identity.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化鸟类识别服务
     */
    public void initBirdService() {
        // Lookup is by interface name; the code below calls the service and its presenter without
        // a null check.
        absCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBirdIdentityService.class.getName());
        // Adapter that the presenter reports to; the loading and finishActivity hooks do nothing,
        // and UI work is posted to the UI thread.
        iRecognitionView = new IRecognitionView() {
            @Override
            public Context getRecognitionContext() {
                return mActivity;
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showLoading(int resId) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showToast(String msg) {
                // Posted with runOnUiThread so the toast can be raised from a callback on any
                // thread.
                mActivity.runOnUiThread(() -> CameraToastUtil.showToast(mActivity, msg));
            }

            @Override
            public void showToast(int resource) {
                mActivity.runOnUiThread(() -> CameraToastUtil.showToast(mActivity, resource));

            }

            @Override
            public void finishActivity() {

            }

            @Override
            public void onServiceExpire() {
                // Closes the dialog and unlocks orientation before the purchase dialog appears,
                // all on the UI thread.
                mActivity.runOnUiThread(() -> {
                    if (identificationScanDialog != null) {
                        identificationScanDialog.dismiss();
                    }
                    ScreenOrientationHelper.unlockScreenOrientation(mActivity);
                    buyCloudStorage();
                });
            }

            @Override
            public void onRecognitionStart() {
                // Runs on the calling thread; startBirdIdentity only touches the service lookup
                // and the presenter.
                startBirdIdentity();
            }

            @Override
            public void onRecognitionEnd(int code, JSONObject data) {
                mActivity.runOnUiThread(() -> {
                    if (identificationScanDialog != null) {
                        identificationScanDialog.dismiss();
                    }
                    ScreenOrientationHelper.unlockScreenOrientation(mActivity);
                    // Code 2 routes the result JSON, put under "data", to a miniApp page, and
                    // negative codes show the error toast with the code appended. Any other code,
                    // such as 0, 1 or 3, only closes the dialog and unlocks orientation.
                    if (code == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("url", "godzilla://tyicbdtz3h6jt2hu1p");
                        UrlRouter.execute((UrlRouter.makeBuilder(mActivity, "miniApp", bundle)));
                    } else if (code < 0) {
                        showToast(mActivity.getString(R.string.ipc_bird_identify_error) + "(" + code + ")");
                    }
                });

            }
        };
        // Order matters: the presenter exists only after initPresenter, and onCreate runs before
        // any query is issued.
        absCameraBirdIdentityService.initPresenter(mDevId, iRecognitionView);
        iRecognitionPresenter = absCameraBirdIdentityService.getPresenter();
        iRecognitionPresenter.onCreate();
        // Both this capacity query and the service query below feed the same latch, so the button
        // is shown if either of them reports support, whichever answers first.
        iRecognitionPresenter.getBirdIdentityCapacity(mDevId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean isSupport, String apiName) {
                // A failure never clears support that was already granted; it only refreshes the
                // button.
                if (!isSupportBirdService) {
                    isSupportBirdService = false;
                }
                birdIdentityBtnVisible();

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isSupport, String apiName) {
                if (!isSupportBirdService) {
                    isSupportBirdService = isSupport;
                }
                birdIdentityBtnVisible();
            }
        });
        iRecognitionPresenter.getBirdIdentityService("bird_identify", new Business.ResultListener<RecognitionServiceEnum>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                if (!isSupportBirdService) {
                    isSupportBirdService = false;
                }
                birdIdentityBtnVisible();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {

                if (!isSupportBirdService) {
                    // Only a RUNNING status counts as support; any other value, or null, leaves
                    // the flag false.
                    isSupportBirdService = RecognitionServiceEnum.RUNNING == recognitionServiceEnum;
                }
                birdIdentityBtnVisible();
            }
        });
    }

    private void birdIdentityBtnVisible() {
        L.i("CloudIdentifyBirdAssist", "isSupportBirdService:" + isSupportBirdService);
        album_bird_identity.setVisibility(isSupportBirdService ? View.VISIBLE : View.GONE);
    }

    /**
     * The service is looked up again if onDestroy cleared it, but nothing starts unless the
     * presenter still exists.
     */
    private void startBirdIdentity() {
        if (absCameraBirdIdentityService == null) {
            absCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsCameraBirdIdentityService.class.getName());
        }
        if (iRecognitionPresenter != null) {
            // The id is the current time in milliseconds as a string, paired with the snapshot
            // file saved by birdIdentity.
            iRecognitionPresenter.startBirdIdentity(System.currentTimeMillis() + "", new File(identificationPath));
        }
    }

    /**
     * Offers cloud storage when the service has expired; confirming asks the presenter to start
     * the purchase for this device, and both handlers return true.
     */
    private void buyCloudStorage() {
        FooterConfirmAndCancelManager footerConfirmAndCancelManager = new FooterConfirmAndCancelManager(mActivity, mActivity.getString(R.string.thing_cancel),
                mActivity.getString(R.string.scene_buy), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                iRecognitionPresenter.buyCloudStorage(mDevId);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
        // Confirm uses the orange colour and cancel uses the secondary title text colour.
        footerConfirmAndCancelManager.setConfirmAndCancelColor(ContextCompat.getColor(mActivity, R.color.orange_58),
                ContextCompat.getColor(mActivity, com.calverex.smart.uispecs.R.color.uispecs_text_color_title_second));
        FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(mActivity, mActivity.getString(R.string.thing_warm_tips), mActivity.getString(R.string.bird_id_no_tips), true))
                .FooterBuild(footerConfirmAndCancelManager)
                .CancelBuild(true)
                .build().show(mActivity);
    }

    /**
     * Runs only while a presenter exists, and clears both references, so later clicks start
     * nothing until initBirdService runs again.
     */
    public void onDestroy() {
        if (iRecognitionPresenter!=null) {
            iRecognitionPresenter.onDestroy();
            iRecognitionPresenter = null;
            absCameraBirdIdentityService = null;
        }
    }

    /**
     * Implementers must call onStop on the passed callback for identification to go ahead; if it
     * is never called, the click has no effect.
     */
    public interface OnBirdIdentityListener{
        void onBeforeBirdIdentity(RecordCallback recordCallback);
    }
}
