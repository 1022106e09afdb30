/*
 * Shows a popup menu with order, AI settings, download and delete entries, placed under an anchor
 * view, over a dimming overlay added to the activity's content layout. Enable flags and
 * in-progress download and delete states are kept here; the setters change the open menu and pass
 * state changes on to a listener. Orientation is locked while the menu shows and unlocked on
 * dismissal only when neither a download nor a delete is still running.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;

public class CloudRightMenuAssist {
    private static final String TAG = "[CLOUD]CloudRightMenuAssist";
    /**
     * Width given to the dimming overlay, which always fills the parent's height.
     */
    private final int mScreenWidth;
    private final Activity mActivity;
    private FrameLayout parentLayout;
    private View overlay;
    private PopupWindow popupWindow;
    private MenuItemClick mMenuItemClick;
    private DownOrDeleteVideoStatusListener mDownOrDeleteVideoStatusListener;

    /**
     * Download and delete items are enabled on opening only when their flag is set and the
     * matching action is not in progress.
     */
    private boolean mEnableDownload = true;
    private boolean mEnableDelete = true;
    private boolean mDownloading = false;
    private boolean mDeleting = false;
    private boolean mHasShareControlPermission = false;
    /**
     * Set by updateAITagData and read only when the menu is built, so it takes effect the next
     * time the menu opens.
     */
    private boolean mHasEventAiTag = false;

    public CloudRightMenuAssist(Activity activity, int width) {
        mActivity = activity;
        mScreenWidth = width;
    }

    /**
     * The permission flag is stored even when the menu is already open, and the call then returns
     * without rebuilding anything.
     */
    public void showRightMenu(View tv_right_close, boolean hasShareControlPermission, MenuItemClick menuItemClick, DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener) {
        mHasShareControlPermission = hasShareControlPermission;
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ScreenOrientationHelper.lockScreenOrientation(mActivity);
        mMenuItemClick = menuItemClick;
        mDownOrDeleteVideoStatusListener = downOrDeleteVideoStatusListener;
        int [] location = new int[2];
        // Window coordinates of the anchor; the popup is placed from them in window space.
        tv_right_close.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        overlay = new View(mActivity);
        // Semi-transparent black overlay, added to the activity's content view behind the popup.
        overlay.setBackgroundColor(Color.parseColor("#B3000000"));
        overlay.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout = mActivity.findViewById(android.R.id.content);
        parentLayout.addView(overlay);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.camera_storage_cloud_popwnd_menu, null);

        // Delete and download are hidden without share-control permission, and the AI settings
        // entry is hidden unless the device was reported as an AI device.
        contentView.findViewById(R.id.tv_storage_cloud_ai_set).setVisibility(mHasEventAiTag?View.VISIBLE:View.GONE);
        contentView.findViewById(R.id.tv_storage_cloud_delete).setVisibility(mHasShareControlPermission ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_storage_cloud_download).setVisibility(mHasShareControlPermission ? View.VISIBLE : View.GONE);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Measured with unspecified specs so its natural width is known before showing; the popup
        // itself wraps its content.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        // Right-aligns the popup with the anchor; for example, anchor x 900, anchor width 60 and
        // popup width 300 give xOff 660, so both right edges sit at 960, with the popup just below
        // the anchor.
        int xOff = x - popupWidth + tv_right_close.getWidth();
        popupWindow.showAtLocation(tv_right_close, Gravity.NO_GRAVITY, xOff, y + tv_right_close.getHeight());
        setChildEnabled(mEnableDownload && !mDownloading,contentView.findViewById(R.id.tv_storage_cloud_download));
        setChildEnabled(mEnableDelete && !mDeleting, contentView.findViewById(R.id.tv_storage_cloud_delete));
        // Also runs for dismissals by outside touch or back, so the overlay is removed there too;
        // the parent check avoids removing it twice when dismissRightMenu has already done so.
        popupWindow.setOnDismissListener(() -> {
            if (overlay.getParent() != null) {
                parentLayout.removeView(overlay);
            }
            if (!isDeleting() && !isDownloading()){
                ScreenOrientationHelper.unlockScreenOrientation(mActivity);
            }
        });
        contentView.findViewById(R.id.tv_storage_cloud_order).setOnClickListener((View view) ->{
            clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_ORDER);
        });
        contentView.findViewById(R.id.tv_storage_cloud_ai_set).setOnClickListener((View view) -> {
            clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_AI_SET);
        });
        contentView.findViewById(R.id.tv_storage_cloud_download).setOnClickListener((View view) -> {
            clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_DOWNLOAD);
        });
        contentView.findViewById(R.id.tv_storage_cloud_delete).setOnClickListener(view -> {
            clickMenuItem(MenuItemClickAction.ACTION_RIGHT_MENU_ID_DELETE);
        });
        // Tapping the dimmed area closes the menu.
        overlay.setOnClickListener(v -> dismissRightMenu());
    }

    /**
     * The listener is told first, then the menu closes, which runs the dismiss listener and may
     * unlock orientation.
     */
    private void clickMenuItem(MenuItemClickAction action) {
        if (mMenuItemClick != null) {
            mMenuItemClick.onMenuItemClick(action);
        }
        dismissRightMenu();
    }

    /**
     * 隐藏菜单
     */
    public void dismissRightMenu(){
        // The popup's dismiss listener runs before the parent check here, so the overlay may
        // already be detached; all references are then cleared.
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

    /**
     * False both before the first show and after a dismissal by outside touch, which leaves the
     * popup reference in place but no longer showing.
     */
    public boolean isShowingRightMenu(){
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    public enum MenuItemClickAction {
        /**
         * 排序
         */
        ACTION_RIGHT_MENU_ID_ORDER,
        /**
         * ai相关标签配置页
         */
        ACTION_RIGHT_MENU_ID_AI_SET,
        /**
         * 下载
          */
        ACTION_RIGHT_MENU_ID_DOWNLOAD,
        /**
         * 删除
         */
        ACTION_RIGHT_MENU_ID_DELETE,
    }
    public interface MenuItemClick {
        void onMenuItemClick(MenuItemClickAction action);
    }
    public interface DownOrDeleteVideoStatusListener{
        void onDownOrDeleteVideoStatus(boolean isDownloading, boolean isDeleting);
    }

    /**
     * On an open menu this applies only the new flag, without the in-progress check used when the
     * menu opens.
     */
    public void setEnableDownload(boolean enableDownload) {
        L.i(TAG, "setEnableDownload=" + enableDownload);
        mEnableDownload = enableDownload;
        if (popupWindow != null && popupWindow.isShowing()){
            setChildEnabled(mEnableDownload, popupWindow.getContentView().findViewById(R.id.tv_storage_cloud_download));
        }
    }

    public void setEnableDelete(boolean enableDelete) {
        L.i(TAG, "setEnableDelete=" + enableDelete);
        mEnableDelete = enableDelete;
        if (popupWindow != null && popupWindow.isShowing()){
            setChildEnabled(mEnableDelete, popupWindow.getContentView().findViewById(R.id.tv_storage_cloud_delete));
        }
    }
    /**
     * Reports both states to the listener registered at the last showRightMenu; it changes neither
     * the menu items nor the orientation lock.
     */
    public void setDownloading(boolean isDown) {
        mDownloading = isDown;
        L.i(TAG, "setDownloading," + mDownloading);
        if (mDownOrDeleteVideoStatusListener != null) {
            mDownOrDeleteVideoStatusListener.onDownOrDeleteVideoStatus(mDownloading, mDeleting);
        }
    }
    public boolean isDownloading(){
        return mDownloading;
    }

    public void setDeleting(boolean isDel) {
        mDeleting = isDel;
        L.i(TAG, "setDeleting,"+ isDel);
        if (mDownOrDeleteVideoStatusListener != null) {
            mDownOrDeleteVideoStatusListener.onDownOrDeleteVideoStatus(mDownloading, mDeleting);
        }
    }
    public boolean isDeleting(){
        return mDeleting;
    }
    /**
     * Reset to false first, so a null bean clears any earlier AI flag.
     */
    public void updateAITagData(AIDetectConfigBean aiDetectConfigBean) {
        mHasEventAiTag = false;
        if (aiDetectConfigBean == null){
            return;
        }
        mHasEventAiTag = aiDetectConfigBean.isAiDevice();
    }
    /**
     * Null views are skipped; a disabled view is also drawn at half opacity.
     */
    private void setChildEnabled(boolean enable, View ...views) {
        for (View view : views) {
            if (view!=null){
                view.setEnabled(enable);
                view.setAlpha(enable?1f:0.5f);
            }
        }
    }
}
