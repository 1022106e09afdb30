/*
 * Callbacks a presenter calls to move the update page between no update, new version, progress,
 * success and failure, plus short tips.
 */
package com.calverex.smart.panel.newota.view;

/**
 * The firmware update page as its presenter sees it.
 */
public interface IFirmwareUpgradeView {

    void showNoUpdate(String currentVersion);

    void showNewVersion(String currentVersion, String newVersion, String description);

    void showProgress(int progress);

    void showUpgradeSuccess(String version);

    void showUpgradeFailure(String message);

    void showTip(String tip);
}
