/*
 * Builds and manages a popup menu that hangs below an anchor view, offering recording settings,
 * download and delete, over a half-transparent overlay added to the activity's content root.
 * showRightMenu decides which rows appear from the hideSetting argument, the presenter's
 * record-settings support, the support flags set through setSupportDownload and the share/control
 * permission. It also decides which rows are enabled from the enable flags and the busy flags. The
 * enable setters update a menu that is already showing. setDownloading and setDeleting only store
 * the busy state and report it to the status listener. Screen orientation is locked while the menu
 * is open and unlocked on dismiss unless a download or delete is still running.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

/**
 * 回放右侧弹出菜单Assist(录影设置、下载和删除)
 */
public class PlaybackRightMenuAssist {
    private static final String TAG = "[PLAYBACK]PlaybackRightMenuAssist";
    private final Activity mActivity;
    private final IPlayBackPresenter mPresenter;

    private PopupWindow popupWindow;
    private View overlay;
    private FrameLayout parentLayout;
    private MenuItemClick mMenuItemClick;
    /**
     * Width given to the overlay, taken from the constructor and not from the window.
     */
    private final int mScreenWidth;

    /**
     * Enable flags are ANDed with support and not-busy state, so a row is enabled only when all
     * three allow it.
     */
    private boolean mEnableDownload = true;
    private boolean mEnableDelete = true;
    /**
     * Busy flags grey out their row and keep the orientation lock after dismiss. They are changed
     * only through setDownloading and setDeleting.
     */
    private boolean mDownloading = false;
    private boolean mDeleting = false;
    /**
     * Read only inside showRightMenu, so setSupportDownload must run before the menu is shown for
     * the rows to appear.
     */
    private boolean isSupportDownload;
    private boolean isSupportDeleteByDay;
    private DownOrDeleteVideoStatusListener mDownOrDeleteVideoStatusListener;
    private boolean mHasShareControlPermission = false;

    public PlaybackRightMenuAssist(Activity activity, IPlayBackPresenter presenter, int screenWidth) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mScreenWidth = screenWidth;
    }

    /**
     * 展示录影设置、下载和删除菜单
     *
     * @param hasShareControlPermission 是否有分享和控制权限
     * @param hideSetting               是否需要隐藏【录影设置】菜单
     */
    public void showRightMenu(View anchor, boolean hasShareControlPermission, boolean hideSetting, MenuItemClick menuItemClick, DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener) {
        // The permission is stored before the already-showing check, so a second call while open
        // updates the field but leaves the visible rows as they are.
        mHasShareControlPermission = hasShareControlPermission;
        L.i(TAG, "showRightMenu,mHasShareControlPermission=" + mHasShareControlPermission);
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Locked here and released in the dismiss listener, so a rotation cannot rebuild the
        // activity under the open popup.
        ScreenOrientationHelper.lockScreenOrientation(mActivity);

        mMenuItemClick = menuItemClick;
        mDownOrDeleteVideoStatusListener = downOrDeleteVideoStatusListener;

        // 计算锚点视图在窗口中的位置
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorX = location[0];
        int anchorY = location[1];

        // 创建背景遮罩层
        overlay = new View(mActivity);
        overlay.setBackgroundColor(Color.parseColor("#B3000000")); // 半透明黑色背景
        overlay.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // 将背景层添加到 Activity 的根布局中
        parentLayout = mActivity.findViewById(android.R.id.content);
        // The overlay sits in the content root beneath the popup window and dims the page. Both
        // dismiss paths remove it again.
        parentLayout.addView(overlay);

        // 创建菜单项视图
        View menuView = LayoutInflater.from(mActivity).inflate(R.layout.camera_storage_playback_popwnd_menu, null);

        View tv_setting = menuView.findViewById(R.id.tv_storage_sdcard_set);
        // Settings shows only when the caller does not hide it and the presenter reports support.
        // Download and delete also need the share/control permission.
        tv_setting.setVisibility(hideSetting || !isSupportRecordSet() ? View.GONE : View.VISIBLE);
        View tv_cloud_delete = menuView.findViewById(R.id.tv_storage_cloud_delete);
        tv_cloud_delete.setVisibility(isSupportDeleteByDay && mHasShareControlPermission ? View.VISIBLE : View.GONE);
        View tv_cloud_download = menuView.findViewById(R.id.tv_storage_cloud_download);
        tv_cloud_download.setVisibility(isSupportDownload && mHasShareControlPermission ? View.VISIBLE : View.GONE);

        // 创建 PopupWindow
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 获取内容视图的宽高
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWindowWidth = popupWindow.getContentView().getMeasuredWidth();

        // Example: anchorX 900, popup width 300, anchor width 60 gives offsetX 660, so the popup's
        // right edge at 960 lines up with the anchor's right edge.
        int offsetX = anchorX - popupWindowWidth + anchor.getWidth(); // PopupWindow 右边缘与锚点视图右边缘对齐
        int offsetY = anchorY + anchor.getHeight(); // PopupWindow 显示在锚点视图的下方
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);

        // Applied after showing but on the same views, so the first frame already has the right
        // enabled state and alpha.
        setChildEnabled(isSupportDownload && mEnableDownload && !mDownloading, tv_cloud_download);
        setChildEnabled(isSupportDeleteByDay && mEnableDelete && !mDeleting, tv_cloud_delete);

        // Runs for every dismissal, including outside touches handled by PopupWindow itself, which
        // never pass through dismissRightMenu.
        popupWindow.setOnDismissListener(() -> {
            if (overlay.getParent() != null) {
                parentLayout.removeView(overlay);
            }
            // While a download or delete is running the orientation stays locked. It must be
            // released elsewhere once that work ends.
            if (!isDeleting() && !isDownloading()) {
                ScreenOrientationHelper.unlockScreenOrientation(mActivity);
            }
        });

        // 菜单项点击
        tv_setting.setOnClickListener(v -> clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_SDCARD_SET));
        tv_cloud_download.setOnClickListener(v -> clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_DOWNLOAD));
        tv_cloud_delete.setOnClickListener(v -> clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_DELETE));
        // A tap on the dim area closes the menu without reporting any action.
        overlay.setOnClickListener(v -> dismissRightMenu());
    }

    /**
     * The callback runs first and the menu closes afterwards, so the handler still sees the menu
     * as showing.
     */
    private void clickMenuItem(MenuItemClickAction action) {
        if (mMenuItemClick != null) {
            mMenuItemClick.onMenuItemClick(action);
        }
        dismissRightMenu();
    }

    /**
     * 关闭右侧菜单弹窗
     */
    public void dismissRightMenu() {
        // Does nothing unless the menu is showing. Clearing the references makes the next
        // showRightMenu build a fresh popup and overlay.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (overlay.getParent() != null) {
                parentLayout.removeView(overlay);
            }
            overlay = null;
            parentLayout = null;
            popupWindow = null;
        }
    }

    public boolean isShowingRightMenu() {
        return null != popupWindow && popupWindow.isShowing();
    }

    public enum MenuItemClickAction {
        ACTION_RIGHT_MENU_ID_SDCARD_SET, ACTION_RIGHT_MENU_ID_DOWNLOAD, ACTION_RIGHT_MENU_ID_DELETE
    }

    public interface MenuItemClick {
        void onMenuItemClick(MenuItemClickAction action);
    }

    public interface DownOrDeleteVideoStatusListener {

        /**
         * 下载或者删除状态变化
         *
         * @param isDownloading 是否在下载中
         * @param isDeleting    是否在删除中
         */
        void onDownOrDeleteVideoStatus(boolean isDownloading, boolean isDeleting);
    }

    public boolean isSupportRecordSet(){
        return mPresenter.isSupportRecordSet();
    }

    /**
     * If the menu is open, the download row's enabled state is recomputed at once. Otherwise the
     * flag takes effect on the next show.
     */
    public void setEnableDownload(boolean enableDownload) {
        L.i(TAG, "setEnableDownload=" + enableDownload);
        mEnableDownload = enableDownload;
        if (popupWindow != null && popupWindow.isShowing()) {
            setChildEnabled(isSupportDownload && mEnableDownload && !mDownloading, popupWindow.getContentView().findViewById(R.id.tv_storage_cloud_download));
        }
    }

    public void setEnableDelete(boolean enableDelete) {
        L.i(TAG, "setEnableDelete=" + enableDelete);
        mEnableDelete = enableDelete;
        if (popupWindow != null && popupWindow.isShowing()) {
            setChildEnabled(isSupportDeleteByDay && mEnableDelete && !mDeleting, popupWindow.getContentView().findViewById(R.id.tv_storage_cloud_delete));
        }
    }

    /**
     * Reports both busy flags to the listener from the last showRightMenu call. It does not
     * restyle an open menu.
     */
    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
        L.i(TAG, "setDownloading," + mDownloading);
        if (mDownOrDeleteVideoStatusListener != null) {
            mDownOrDeleteVideoStatusListener.onDownOrDeleteVideoStatus(mDownloading, mDeleting);
        }
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void setDeleting(boolean deleting) {
        mDeleting = deleting;
        L.i(TAG, "setDeleting," + mDeleting);
        if (mDownOrDeleteVideoStatusListener != null) {
            mDownOrDeleteVideoStatusListener.onDownOrDeleteVideoStatus(mDownloading, mDeleting);
        }
    }

    public boolean isDeleting() {
        return mDeleting;
    }

    public void setSupportDownload(boolean supportDownload, boolean supportDeleteByDay) {
        L.i(TAG, "setSupportDownload, supportDownload=" + supportDownload+",supportDeleteByDay="+supportDeleteByDay);
        this.isSupportDownload = supportDownload;
        this.isSupportDeleteByDay = supportDeleteByDay;
    }

    /**
     * Disabled rows are drawn at half opacity. Null views are skipped.
     */
    private void setChildEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1.0f : 0.5f);
            }
        }
    }
}
