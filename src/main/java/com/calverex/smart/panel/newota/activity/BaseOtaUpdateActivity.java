/*
 * Base screen of a firmware update; it shows each stage a presenter reports through the
 * IFirmwareUpgradeView callbacks. onCreate inflates the layout, binds the views and wires the
 * operation button, then runs initData before initPresenter. A presenter created by the subclass
 * therefore finds every view already bound. Each show method sets mOTAStatus before changing the
 * views, so isUpdating and getOTAStatus follow the last callback. showNotification posts an
 * ongoing notice, which showUpgradeSuccess and showUpgradeFailure remove.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.calverex.ota.R;
import com.calverex.smart.panel.newota.view.IFirmwareUpgradeView;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * A firmware update page: the current and new version, the button that starts the update, its
 * progress and its outcome. The subclass checks, starts and guards the update of its kind of
 * device. mOTAStatus: 0 nothing to update, 1 a new version, 2 updating, 3 done, 4 failed.
 */
public abstract class BaseOtaUpdateActivity extends BaseActivity implements IFirmwareUpgradeView {

    /**
     * Values of mOTAStatus, written by the show callbacks below and readable by subclasses through
     * the protected field.
     */
    public static final int STATUS_NO_UPDATE = 0;
    public static final int STATUS_NEW_VERSION = 1;
    public static final int STATUS_UPDATING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILURE = 4;

    /**
     * Channel and notification id shared by showNotification and cancelNotification; cancel
     * removes only the notice posted under this same id.
     */
    private static final String CHANNEL_ID = "firmware_update";
    private static final int NOTIFICATION_ID = 0x07a;

    /**
     * Stays at no update until the presenter first reports; showProgress sets updating again on
     * every progress tick.
     */
    protected int mOTAStatus = STATUS_NO_UPDATE;

    protected TextView mTvVersionTitle;
    protected TextView mTvVersionInfo;
    protected TextView mTvDescription;
    protected TextView mTvOperation;
    protected TextView mTvProgress;
    protected TextView mTvBottomMessage;
    protected ProgressBar mPbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_update_ota);
        initToolbar();
        // The up arrow goes through onBackPressed, so back handling a subclass adds there also
        // covers the toolbar arrow.
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
        mTvVersionTitle = findViewById(R.id.tv_latest_version_title);
        mTvVersionInfo = findViewById(R.id.tv_latest_version_info);
        mTvDescription = findViewById(R.id.tv_description);
        mTvOperation = findViewById(R.id.tv_operation);
        mTvProgress = findViewById(R.id.tv_progress_left_text);
        mTvBottomMessage = findViewById(R.id.tv_bottom_message);
        mPbProgress = findViewById(R.id.pb_progress);
        // What the button does depends on the current state, so the click goes to the subclass,
        // which can read mOTAStatus.
        mTvOperation.setOnClickListener(v -> onOperationButtonClick());
        // Runs after every view field is bound and before initPresenter, so both hooks may touch
        // any view.
        initData();
        initPresenter();
    }

    protected void initData() {
    }

    protected abstract void initPresenter();

    public abstract void startOTA();

    public abstract void onOperationButtonClick();

    /** Whether the device can be used while it updates. */
    public abstract boolean isControl();

    public abstract boolean isForceUpdate();

    public abstract void showDialog(String title, String message);

    public abstract void showBackDialog();

    public boolean isUpdating() {
        return mOTAStatus == STATUS_UPDATING;
    }

    public int getOTAStatus() {
        return mOTAStatus;
    }

    @Override
    public void showNoUpdate(String currentVersion) {
        mOTAStatus = STATUS_NO_UPDATE;
        mTvVersionTitle.setText(com.calverex.smart.bleota.R.string.firmware_no_update_title);
        mTvVersionInfo.setText(getString(R.string.current_version) + " " + currentVersion);
        // Clears a description left over from an earlier new-version state.
        mTvDescription.setText("");
        mTvOperation.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
    }

    @Override
    public void showNewVersion(String currentVersion, String newVersion, String description) {
        mOTAStatus = STATUS_NEW_VERSION;
        mTvVersionTitle.setText(R.string.ota_has_new_version);
        mTvVersionInfo.setText(getString(R.string.ota_new_firmware_version) + " " + newVersion);
        mTvDescription.setText(description);
        mTvOperation.setText(R.string.ota_upgrade);
        mTvOperation.setVisibility(View.VISIBLE);
        mPbProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(int progress) {
        mOTAStatus = STATUS_UPDATING;
        // The button stays hidden during the update; only showUpgradeFailure makes it visible
        // again, while success leaves it hidden.
        mTvOperation.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.VISIBLE);
        mPbProgress.setProgress(progress);
        // The value reaches the bar and the label unchanged: 42 sets the bar to 42 and appends 42%
        // to the updating text.
        mTvProgress.setText(getString(R.string.ota_upgrading) + " " + progress + "%");
    }

    @Override
    public void showUpgradeSuccess(String version) {
        mOTAStatus = STATUS_SUCCESS;
        mPbProgress.setVisibility(View.GONE);
        // Ends the update view and removes the ongoing notice posted while updating.
        mTvProgress.setText(R.string.ota_success);
        mTvVersionInfo.setText(getString(R.string.current_version) + " " + version);
        cancelNotification();
    }

    @Override
    public void showUpgradeFailure(String message) {
        mOTAStatus = STATUS_FAILURE;
        mPbProgress.setVisibility(View.GONE);
        mTvProgress.setText(R.string.ota_failed);
        // The failure reason goes to the bottom message, and the button reappears with whatever
        // text it last had.
        mTvBottomMessage.setText(message);
        mTvOperation.setVisibility(View.VISIBLE);
        cancelNotification();
    }

    @Override
    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells in the notification bar that the firmware is still being updated.
     */
    protected void showNotification() {
        // getSystemService can return null here; nothing is posted then.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android O; creating a channel whose id already exists does not add a
        // second one, so each call may create it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.ota_firmware_update), NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing, so the user cannot swipe it away; it stays until cancelNotification runs, and
        // posting again under the same id replaces the notice instead of adding one.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.thing_ota_ble_push_title))
                .setContentText(getString(R.string.thing_ota_ble_push_content))
                .setOngoing(true)
                .build());
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
