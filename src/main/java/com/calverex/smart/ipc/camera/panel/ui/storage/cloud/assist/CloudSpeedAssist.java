/*
 * Builds and runs the playback-speed picker for cloud video. The constructor picks the speed
 * options (1x, 2x and 4x, plus AI when the presenter supports it) and builds one row per option
 * into the speed container, keeping each row in an item list. Showing the picker resizes it and
 * highlights the option that matches the presenter's current playback state. A row click
 * re-highlights the rows, turns the chosen speed into a click action for the listener, and hides
 * the picker. Show and hide both run slide animations, and the visibility is set only when the
 * animation ends.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

import java.util.ArrayList;
import java.util.List;

public class CloudSpeedAssist {
    private Activity mActivity;

    private final View mContainerView;

    private ICameraCloudPresenter mICameraCloudPresenter;
    private LinearLayout mSpeedChooseView;
    /**
     * True from the start to the end of a show or hide animation. While it is true, playAni starts
     * no new animation.
     */
    private boolean isAnimation = false;
    private List<String> mSpeedData;
    /**
     * One entry per option, in the same order as mSpeedData. It is filled by createView and read
     * by the click handler and showSpeedView to re-highlight the rows.
     */
    private final List<SpeedItem> mItems = new ArrayList<>();
    private ViewVisibilityAssistBase.ViewClickListener viewClickListener;

    public static final String CAMERA_PLAY_SPEED_1X = "1 x";
    public static final String CAMERA_PLAY_SPEED_2X = "2 x";
    public static final String CAMERA_PLAY_SPEED_4X = "4 x";

    public static final String CAMERA_PLAY_SPEED_AI_X = "AI x";

    /**
     * Holds the views of one option row. AI rows fill only imageView, and other rows fill only the
     * two text views.
     */
    private static class SpeedItem {
        String speedValue;
        LinearLayout container;
        TextView textView1; // 显示速度数字
        TextView textView2; // 显示 "x"
        ImageView imageView; // 用于显示AI图标
    }

    /**
     * The presenter must be non-null, because isSupportAISpeed is read here. The content view must
     * contain the speed container, because all rows are added to it.
     */
    public CloudSpeedAssist(Activity activity, View contentView,
                          ICameraCloudPresenter iICameraCloudPresenter,
                          ViewVisibilityAssistBase.ViewClickListener viewClickListener) {
        mActivity = activity;
        mContainerView = contentView;
        this.viewClickListener = viewClickListener;
        this.mICameraCloudPresenter = iICameraCloudPresenter;

        mSpeedChooseView = (LinearLayout) mContainerView.findViewById(R.id.ll_cloud_view_speed_container);
        mSpeedData = new ArrayList<>();
        mSpeedData.add(CAMERA_PLAY_SPEED_1X);
        mSpeedData.add(CAMERA_PLAY_SPEED_2X);
        mSpeedData.add(CAMERA_PLAY_SPEED_4X);
        if (iICameraCloudPresenter.isSupportAISpeed()) {
            mSpeedData.add(CAMERA_PLAY_SPEED_AI_X);
        }
        // Rows are built only once, here, so the option list cannot change after construction.
        init();
    }

    /**
     * Builds one option row and adds it both to the parent layout and to mItems. Every caller
     * passes isSelected as false, so rows start unhighlighted until showSpeedView runs.
     */
    private void createView(LinearLayout parentLayout, String speed, boolean isSelected) {
        // Removes both cases of the letter x from the label, so "2 x" becomes "2 " and the x can
        // be drawn separately in a smaller font.
        String label = speed.replace("x", "").replace("X", "");
        boolean isAI = speed.equalsIgnoreCase(CAMERA_PLAY_SPEED_AI_X);

        LinearLayout horizontalLayout = new LinearLayout(mActivity);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_4));
        horizontalLayout.setLayoutParams(params);
        horizontalLayout.setPadding((int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) this.mActivity.getResources().getDimension(R.dimen.thing_dp_5),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_5));

        SpeedItem speedItem = new SpeedItem();
        speedItem.container = horizontalLayout;
        speedItem.speedValue = speed;

        if (isAI) {
            // 特殊处理AI速度，显示图标
            ImageView aiIcon = new ImageView(mActivity);

            aiIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            TextView horizontalPlay_ItemView = new TextView(mActivity);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension is used
            // as it is, with no second scaling.
            horizontalPlay_ItemView.setTextSize(0, mActivity.getResources().getDimension(R.dimen.thing_sp_14));
            horizontalPlay_ItemView.setText("1");
            // A 14sp dummy text of "1" is measured, and its height is used for the icon, so the AI
            // row is as tall as the number rows.
            horizontalPlay_ItemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mHeight = horizontalPlay_ItemView.getMeasuredHeight();
            aiIcon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, mHeight));
            updateAIImageView(aiIcon, isSelected);
            horizontalLayout.addView(aiIcon);
            speedItem.imageView = aiIcon;
        } else {
            // 普通速度选项
            TextView horizontalPlayItemFirst = new TextView(mActivity);
            horizontalPlayItemFirst.setText(label);
            horizontalPlayItemFirst.setTextSize(0, mActivity.getResources().getDimension(R.dimen.thing_sp_14));
            horizontalPlayItemFirst.setGravity(Gravity.CENTER);

            TextView horizontalPlayItemSecond = new TextView(mActivity);
            horizontalPlayItemSecond.setText("x");
            horizontalPlayItemSecond.setTextSize(0, mActivity.getResources().getDimension(R.dimen.thing_sp_12));
            horizontalPlayItemSecond.setGravity(Gravity.BOTTOM);

            updateItemColors(horizontalPlayItemFirst, horizontalPlayItemSecond, false, isSelected);

            horizontalLayout.addView(horizontalPlayItemFirst);
            horizontalLayout.addView(horizontalPlayItemSecond);

            speedItem.textView1 = horizontalPlayItemFirst;
            speedItem.textView2 = horizontalPlayItemSecond;
        }

        // The clicked row is found by comparing each item's container with the clicked view by
        // reference. The matching row is highlighted and every other row is cleared.
        RXClickUtils.clickView(horizontalLayout, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                // This is the fallback if no container matches. In that case onSheetItemClick maps
                // it to the 1x action.
                String speed = "1 x";
                for (SpeedItem item : mItems) {
                    boolean isAI = item.speedValue.equalsIgnoreCase(CAMERA_PLAY_SPEED_AI_X);

                    if (item.container == view) {
                        if (isAI && item.imageView != null) {
                            updateAIImageView(item.imageView, true);
                        } else {
                            updateItemColors(item.textView1, item.textView2, false, true);
                        }
                        speed = item.speedValue;
                    } else {
                        if (isAI && item.imageView != null) {
                            updateAIImageView(item.imageView, false);
                        } else {
                            updateItemColors(item.textView1, item.textView2, false, false);
                        }
                    }
                }
                onSheetItemClick(speed);
                // Hiding happens after the listener has been told, so a listener that reads
                // isShowSpeedView during the callback still sees the picker as visible.
                hideSpeedView();
            }
        });

        parentLayout.addView(horizontalLayout);
        mItems.add(speedItem);
    }

    private void updateAIImageView(ImageView imageView, boolean isSelected) {
        if (isSelected) {
            imageView.setImageResource(R.drawable.ipc_cloud_ai_speed);
        } else {
            imageView.setImageResource(R.drawable.ipc_cloud_ai_speed_normal);
        }
    }

    /**
     * The paint shaders are cleared first, so a shader left on the paint cannot override the plain
     * text colours. Selected rows use the accent colour for both parts. Unselected rows show the
     * number in white and the x in white at alpha 128, which is about half opacity.
     */
    private void updateItemColors(TextView first, TextView second, boolean isAIText, boolean isSelected) {
        first.getPaint().setShader(null);
        second.getPaint().setShader(null);

        if (isSelected) {
            first.setTextColor(Color.parseColor("#FF592A"));
            second.setTextColor(Color.parseColor("#FF592A"));
        } else {
            first.setTextColor(Color.parseColor("#FFFFFF"));
            second.setTextColor(Color.argb(128, 255, 255, 255));
        }

        first.invalidate();
        second.invalidate();
    }

    private void init() {
        for (String speed : mSpeedData) {
            createView(mSpeedChooseView, speed, false);
        }
    }

    /**
     * 显示速度页面
     */
    public void showSpeedView() {
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_in, View.VISIBLE);
    }

    /**
     * 显示速度页面
     *
     * @param isHalfScreen 是否半屏
     */
    public void showSpeedView(boolean isHalfScreen) {
        // The container's parent must be a RelativeLayout, or the cast below throws a
        // ClassCastException.
        ViewGroup.LayoutParams params = mSpeedChooseView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        layoutParams.width = (int) (isHalfScreen ? mActivity.getResources().getDimension(R.dimen.thing_dp_128) : mActivity.getResources().getDimension(R.dimen.thing_dp_262));
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // AI playback takes priority over the multiple. Only multiples of 1, 3 and 7 map to an
        // option (1x, 2x and 4x). Any other value matches no option, so every row is drawn
        // unselected.
        String checkedValue = "";
        if (mICameraCloudPresenter.isPlayCloudDataAISpeed()) {
            checkedValue = CAMERA_PLAY_SPEED_AI_X;
        } else if (1 == mICameraCloudPresenter.getLastMultiple()) {
            checkedValue = CAMERA_PLAY_SPEED_1X;
        } else if (3 == mICameraCloudPresenter.getLastMultiple()) {
            checkedValue = CAMERA_PLAY_SPEED_2X;
        } else if (7 == mICameraCloudPresenter.getLastMultiple()) {
            checkedValue = CAMERA_PLAY_SPEED_4X;
        }

        for (SpeedItem item : mItems) {
            boolean isAI = item.speedValue.equalsIgnoreCase(CAMERA_PLAY_SPEED_AI_X);
            boolean isSelected = item.speedValue.equalsIgnoreCase(checkedValue);

            if (isAI && item.imageView != null) {
                updateAIImageView(item.imageView, isSelected);
            } else {
                updateItemColors(item.textView1, item.textView2, false, isSelected);
            }
        }
        // The new size is applied after the highlight pass and before the animation starts.
        mSpeedChooseView.setLayoutParams(layoutParams);
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_in, View.VISIBLE);
    }

    /**
     * 隐藏速度页面
     */
    public void hideSpeedView() {
        // If the picker is already gone or invisible, no out animation is played.
        if (!isShowSpeedView()) {
            return;
        }

        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_out, View.GONE);
    }

    public boolean isShowSpeedView() {
        return mSpeedChooseView.getVisibility() == View.VISIBLE;
    }

    /**
     * 播放显示/隐藏动画，结束后设置可见性
     */
    private void playAni(final View view, int anim, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                isAnimation = false;
                if (visibility == View.VISIBLE) {
                    view.bringToFront();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * 速度选项点击回调
     */
    private void onSheetItemClick(String speed) {
        // Any speed string that is not recognised falls back to the 1x action.
        ViewVisibilityAssistBase.ViewClickAction action = ViewVisibilityAssistBase.ViewClickAction.ACTION_PLAY_SPEED_1X;
        if (speed.equalsIgnoreCase(CAMERA_PLAY_SPEED_1X)) {
            action = ViewVisibilityAssistBase.ViewClickAction.ACTION_PLAY_SPEED_1X;
        } else if (speed.equalsIgnoreCase(CAMERA_PLAY_SPEED_2X)) {
            action = ViewVisibilityAssistBase.ViewClickAction.ACTION_PLAY_SPEED_2X;
        } else if (speed.equalsIgnoreCase(CAMERA_PLAY_SPEED_4X)) {
            action = ViewVisibilityAssistBase.ViewClickAction.ACTION_PLAY_SPEED_4X;
        } else if (speed.equalsIgnoreCase(CAMERA_PLAY_SPEED_AI_X)) {
            action = ViewVisibilityAssistBase.ViewClickAction.ACTION_PLAY_SPEED_AI_X;
        }
        viewClickListener.onViewClick(action);
    }

    public void onPlayEnd() {
        hideSpeedView();
    }
}
