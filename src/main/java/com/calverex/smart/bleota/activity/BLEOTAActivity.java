/*
 * Screen that runs a Bluetooth firmware update for one device. The device id from the launching
 * intent goes to a NewFirmwareUpgradeBLEPresenter, which checks for an update at once and does the
 * download on request. Pressing the operation button first asks the presenter whether Bluetooth is
 * ready; if it is, a confirm dialog logs the choice and starts the download. Back presses,
 * stopping and destroying the screen all consult or release the same presenter, so initPresenter
 * must run before any of them.
 */
package com.calverex.smart.bleota.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.calverex.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.calverex.smart.panel.newota.presenter.OTALogRecorder;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class BLEOTAActivity extends BaseOtaUpdateActivity {
    /**
     * Set only in initPresenter; every later method dereferences it without a null check.
     */
    NewFirmwareUpgradeBLEPresenter firmwareUpgradeBLEPresenter;
    /**
     * Read from the "devId" extra; stays null if the extra is absent.
     */
    String mDevId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(com.calverex.smart.base.R.string.check_firmware_update);
        keepScreenON();
    }

    /**
     * Sets keep-screen-on on the toolbar title view, so the display stays awake while that view is
     * shown; if the toolbar or its title is missing, nothing happens.
     */
    private void keepScreenON() {
        TextView textView;
        if (mToolBar == null || (textView = (TextView) mToolBar.findViewById(com.calverex.smart.uispecs.R.id.toolbar_title)) == null) {
            return;
        }
        textView.setKeepScreenOn(true);
    }

    @Override
    protected void initData() {
        super.initData();
        mDevId = getIntent().getStringExtra("devId");
    }

    @Override
    protected void initPresenter() {
        // Receives mDevId, which is still null unless initData has already run.
        NewFirmwareUpgradeBLEPresenter newFirmwareUpgradeBLEPresenter = new NewFirmwareUpgradeBLEPresenter(this, mDevId, this);
        firmwareUpgradeBLEPresenter = newFirmwareUpgradeBLEPresenter;
        // The check starts as soon as the presenter exists, before any user action.
        newFirmwareUpgradeBLEPresenter.check();
    }

    @Override
    public void startOTA() {
        firmwareUpgradeBLEPresenter.downloadUpgradePackage();
    }

    @Override
    public void onOperationButtonClick() {
        // Without a ready Bluetooth link, only a tip is shown and no update dialog opens.
        if (!firmwareUpgradeBLEPresenter.checkIfBleReady()) {
            firmwareUpgradeBLEPresenter.showBleConnectionTip();
            return;
        }
        String title = BLEOTAActivity.this.getString(com.calverex.smart.ota.ui.kit.R.string.ota_update_warning);
        String content = BLEOTAActivity.this.getString(com.calverex.smart.bleota.R.string.ota_ble_update_warning_text);
        String actionBtnText = BLEOTAActivity.this.getString(com.calverex.smart.ota.ui.kit.R.string.ota_update_begin);
        String cancelText = getString(com.calverex.smart.base.R.string.cancel);
        FamilyDialogUtils.showConfirmAndCancelDialog(BLEOTAActivity.this,
                title,
                content,
                actionBtnText,
                cancelText,
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object extraParam) {
                        // Records a manual start, with the position value as written, before the
                        // download begins.
                        Map<String, Object> panelProperties = new HashMap<>();
                        panelProperties.put("position", "mannul");
                        OTALogRecorder.getInstance().handleLog("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", panelProperties);
                        startOTA();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object extraParam) {
                        return true;
                    }
                });
    }

    @Override
    public boolean isControl() {
        return false;
    }

    @Override
    public boolean isForceUpdate() {
        return firmwareUpgradeBLEPresenter.isForceUpdate();
    }

    @Override
    public void onBackPressed() {
        // An update in progress takes priority over a forced update; normal back navigation
        // happens only when neither applies.
        if (isUpdating()) {
            showBackDialog();
        } else if (isForceUpdate()) {
            showBackHomeListDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showDialog(String title, String message) {

    }

    /**
     * Neither listener acts, so pressing back during an update never leaves this screen.
     */
    @Override
    public void showBackDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                BLEOTAActivity.this,
                "",
                getString(com.calverex.smart.bleota.R.string.thing_ota_ble_back_tip),
                getString(com.calverex.smart.base.R.string.cancel_tip),
                "",
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object extraParam) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object extraParam) {
                        return true;
                    }
                }
        );
    }

    public void showBackHomeListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                BLEOTAActivity.this,
                getString(com.calverex.smart.ota.ui.kit.R.string.ota_back_to_home_title),
                getString(com.calverex.smart.ota.ui.kit.R.string.ota_back_to_home_content),
                getString(com.calverex.smart.base.R.string.thing_confirm),
                getString(com.calverex.smart.base.R.string.cancel),
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object extraParam) {
                        // Opens the home route and then closes this screen so it does not stay on
                        // the back stack.
                        UrlRouter.execute(BLEOTAActivity.this, "thingSmart://home");
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object extraParam) {
                        return true;
                    }
                }
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A notification is shown only when the inherited status equals 2.
        if (mOTAStatus == 2) {
            showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources along with the screen.
        firmwareUpgradeBLEPresenter.onDestroy();
    }
}
