/*
 * Offers three playback speeds in two ways: an inline panel of text rows built in code and slid in
 * and out with animations, and a speed dialog. Both use the same mSpeedData labels. Both end in
 * onSheetItemClick, which turns the label into a ViewClickAction for the shared listener. The
 * isAnimation flag is shared by every animation, so a show or hide is dropped while another one is
 * still running. onPlayEnd closes both the panel and the dialog.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.dialog.CloudPlaybackSpeedDialog;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

import java.util.ArrayList;
import java.util.List;

public class CloudSpeedAssist implements CloudPlaybackSpeedDialog.OnSheetItemClickListener {
    private CloudPlaybackSpeedDialog mPlaybackSpeedDialog;
    private CameraCloudActivity mCameraCloudActivity;
    /**
     * Rows in creation order. The click handler searches this list by object identity to find out
     * which row was tapped.
     */
    private final List<TextView> mItems = new ArrayList<>();
    private LinearLayout mSpeedChooseView;
    /**
     * True from the start to the end of a panel animation. While it is set, playAni does not start
     * another animation, so that call's visibility change never happens.
     */
    private boolean isAnimation = false;
    /**
     * Labels must match the strings compared in onSheetItemClick and showSpeedDlg. Any other text
     * falls back to the 1X action.
     */
    private List<String> mSpeedData;
    private CloudViewVisibilityAssist.ViewClickListener viewClickListener;
    private ICameraCloudPresenter mICameraCloudPresenter;

    public CloudSpeedAssist(CameraCloudActivity cameraCloudActivity, ICameraCloudPresenter mICameraCloudPresenter, CloudViewVisibilityAssist.ViewClickListener viewClickListener) {
        this.mCameraCloudActivity = cameraCloudActivity;
        this.viewClickListener = viewClickListener;
        this.mICameraCloudPresenter = mICameraCloudPresenter;

        // The container must be a LinearLayout, because rows are added to it with
        // LinearLayout.LayoutParams.
        mSpeedChooseView = (LinearLayout) mCameraCloudActivity.findViewById(R.id.ll_cloud_view_speed_container);

        mSpeedData = new ArrayList<>();
        mSpeedData.add("1 X");
        mSpeedData.add("2 X");
        mSpeedData.add("4 X");

        init();
    }

    /**
     * Builds one full-width row. getDimension returns pixels, and the int cast truncates them for
     * margins and padding. The text size is therefore passed in pixels (COMPLEX_UNIT_PX) so it is
     * not scaled a second time.
     */
    private void createView(LinearLayout layout, String tvText, boolean isNormal) {
        TextView itemTv = new TextView(mCameraCloudActivity);
        itemTv.setText(tvText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_4));
        itemTv.setLayoutParams(layoutParams);

        itemTv.setPadding((int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_5),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) mCameraCloudActivity.getResources().getDimension(R.dimen.thing_dp_5));
        itemTv.setTextColor(Color.parseColor("#E5FFFFFF"));
        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCameraCloudActivity.getResources().getDimension(R.dimen.thing_sp_16));
        itemTv.setGravity(Gravity.CENTER);

        // When a row is tapped, the handler finds it in mItems and reads its label, using "1 X" if
        // no match is found. It then sends the choice through onSheetItemClick and closes the
        // panel.
        RXClickUtils.clickView(itemTv, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                String speedStr = "1 X";
                if (!mItems.isEmpty()) {
                    for (TextView tv : mItems) {
                        if (tv == v) {
                            speedStr = tv.getText().toString();
                            break;
                        }
                    }
                }
                onSheetItemClick(speedStr);
                hideSpeedView();
            }
        });
        layout.addView(itemTv);
        mItems.add(itemTv);
    }

    /**
     * Adds one row per label, in list order, so the rows appear as 1 X, 2 X, 4 X.
     */
    private void init() {
        for (int i = 0; i < mSpeedData.size(); i++) {
            String name = mSpeedData.get(i);
            createView(mSpeedChooseView, name, false);
        }
    }

    /**
     * The panel is set VISIBLE only in onAnimationEnd. If another animation is running, nothing
     * happens.
     */
    public void showSpeedView() {
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_in, View.VISIBLE);
    }

    /**
     * Does nothing unless the panel is visible, so calling it repeatedly, as onPlayEnd may, does
     * not replay the exit animation.
     */
    public void hideSpeedView(){
        if(!isShowSpeedView()) return;
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_out, View.GONE);
    }

    public boolean isShowSpeedView(){
        return mSpeedChooseView.getVisibility() == View.VISIBLE;
    }

    /**
     * The dialog is built once and reused, with this class as its item listener, so a choice in
     * the dialog goes through onSheetItemClick too. The presenter's last multiple picks the
     * preselected label: 1 gives "1 X", 3 gives "2 X", 7 gives "4 X", and any other value leaves
     * "1 X". For example, 7 preselects "4 X".
     */
    public void showSpeedDlg(){
        if (mPlaybackSpeedDialog == null) {
            mPlaybackSpeedDialog = new CloudPlaybackSpeedDialog(mCameraCloudActivity)
                    .setData(mSpeedData)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setItemClickListener(this);
        }

        String speedStr = "1 X";
        if (1 == mICameraCloudPresenter.getLastMultiple()) {
            speedStr = "1 X";
        } else if (3 == mICameraCloudPresenter.getLastMultiple()) {
            speedStr = "2 X";
        } else if (7 == mICameraCloudPresenter.getLastMultiple()) {
            speedStr = "4 X";
        }
        mPlaybackSpeedDialog.setLastMultiple(speedStr);

        mPlaybackSpeedDialog.show();
    }

    /**
     * Does nothing if the dialog has never been built.
     */
    public void dismissSpeedDlg() {
        if (mPlaybackSpeedDialog != null ) {
            mPlaybackSpeedDialog.dismiss();
        }
    }

    public boolean isShowSpeedDlg(){
        return mPlaybackSpeedDialog != null && mPlaybackSpeedDialog.isShow();
    }

    /**
     * Closes both speed pickers when playback ends.
     */
    public void onPlayEnd() {
        hideSpeedView();
        dismissSpeedDlg();
    }

    /**
     * The new visibility is applied only in onAnimationEnd, so the view keeps its old visibility
     * while it animates. If the view is null or an animation is running, the animation is not
     * started and the visibility stays as it was.
     */
    private void playAni(View views, int res, int visible) {
        final Animation pushAnim = AnimationUtils.loadAnimation(mCameraCloudActivity, res);
        final View view = views;
        pushAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visible);
                isAnimation = false;
            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(pushAnim);
        }
    }

    /**
     * Matches labels without regard to case, so "4 x" maps to ACTION_PLAY_SPEED_4X. Any unknown
     * label keeps the ACTION_PLAY_SPEED_1X default.
     */
    @Override
    public void onSheetItemClick(String multiple) {
        CloudViewVisibilityAssist.ViewClickAction action = CloudViewVisibilityAssist.ViewClickAction.ACTION_PLAY_SPEED_1X;

        if (multiple.equalsIgnoreCase("1 X")) {
            action = CloudViewVisibilityAssist.ViewClickAction.ACTION_PLAY_SPEED_1X;
        } else if (multiple.equalsIgnoreCase("2 X")) {
            action = CloudViewVisibilityAssist.ViewClickAction.ACTION_PLAY_SPEED_2X;
        } else if (multiple.equalsIgnoreCase("4 X")) {
            action = CloudViewVisibilityAssist.ViewClickAction.ACTION_PLAY_SPEED_4X;
        }

        viewClickListener.onViewClick(action);
    }
}
