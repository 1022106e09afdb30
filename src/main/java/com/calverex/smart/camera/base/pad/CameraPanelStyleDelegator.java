/*
 * Makes the tablet layout and orientation decisions for a camera activity, taking sizes and
 * rotation from a FakeConfiguratorGetter. onCreate records whether a tablet starts in landscape.
 * switchToLandscape and switchToPortrait then keep that flag and, on a tablet, ask the getter's
 * FakeConfigurator to lay the screen out again instead of rotating the activity. Sizes are read
 * from the getter's safe area on each call; nothing is cached.
 */
package com.calverex.smart.camera.base.pad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.stencil.base.activity.PadStyleAdapter;

/**
 * The tablet behaviour of a camera screen: on a tablet the screen takes the safe area its getter
 * names and turns between landscape and portrait by fake configuration changes (the window is
 * resized, the activity keeps its orientation); on a phone it behaves like the phone screen.
 */
public class CameraPanelStyleDelegator {
    private final Activity activity;
    private final FakeConfiguratorGetter getter;
    /**
     * Set from the real configuration in onCreate, then changed only by the two switch methods.
     */
    private boolean padLandscape;

    public CameraPanelStyleDelegator(Activity activity, FakeConfiguratorGetter getter) {
        this.activity = activity;
        this.getter = getter;
    }

    private boolean isPad() {
        return LargeScreenUtil.isPad();
    }

    public void onCreate(Bundle savedInstanceState) {
        padLandscape = isPad() && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPadLandscape() {
        return padLandscape;
    }

    public PadStyleAdapter getCustomPadStyleAdapter() {
        // Per the getter, area[0] is the width and area[1] the height, in pixels.
        int[] area = getter.getSafeAreaSize(activity);
        return new PadStyleAdapter(isPad(), area[0], area[1]);
    }

    /** A phone keeps its screens in portrait; a tablet turns them itself. */
    public boolean isDefaultScreenOrientation() {
        return !isPad();
    }

    /** On a tablet the video takes the whole safe-area width (16:9 in portrait). */
    public RelativeLayout.LayoutParams getLayoutParamsForVideoViewNew(Activity activity, boolean portrait) {
        if (!isPad()) {
            // Returns null on a phone; only a tablet gets params from here.
            return null;
        }
        int width = getScreenWidth();
        // Portrait height follows 16:9 with integer division: a 1200-pixel width gives 675.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                portrait ? width * 9 / 16 : ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /** Only a phone screen sets the window's full-screen flag when it turns. */
    public boolean operateWindowFullScreenFlag() {
        return !isPad();
    }

    public void switchToLandscape() {
        // The flag changes on a phone too; only the relayout is limited to tablets.
        padLandscape = true;
        if (isPad()) {
            getter.getFakeConfigurator().fakeConfigurationChanged(true);
        }
    }

    public void switchToPortrait() {
        padLandscape = false;
        if (isPad()) {
            getter.getFakeConfigurator().fakeConfigurationChanged(false);
        }
    }

    public int getScreenWidth() {
        return getter.getSafeAreaSize(activity)[0];
    }

    public int getScreenHeight() {
        return getter.getSafeAreaSize(activity)[1];
    }
}
