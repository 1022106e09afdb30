/*
 * Sets each screen up in onCreate: a theme and night mode are chosen before super.onCreate, then
 * the page is locked to portrait, the status bar is coloured and the content is padded by the
 * system-bar insets, each step switched by an overridable hook. The title bar is found or inserted
 * lazily by ensureToolbar, which every title-bar helper calls first, so the helpers work whether
 * or not the subclass called initToolbar. Views the helpers add get fixed ids and are looked up by
 * those ids before being created, so repeated calls reuse one view.
 */
package com.calverex.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.utils.CommonUtil;

/**
 * Base of the app's screens: portrait by default, status bar coloured like the title bar, content
 * kept clear of the system bars, and the title bar ({@code toolbar_top_view}): its title, back or
 * cancel on the left, an icon or a red "Save" on the right, and the line under it. A layout that
 * has no {@code toolbar_top_view} gets the standard one above its content when
 * {@link #initToolbar()} runs.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected Toolbar mToolBar;
    /**
     * Only ever set to true; it is remembered so that a line inserted later along with the title
     * bar is hidden too.
     */
    private boolean mHideTitleBarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base theme is applied only when the page neither sets its own theme nor has one in
        // the manifest; setTheme has to come before the window is set up in super.onCreate.
        if (!isUseCustomTheme() && !hasManifestTheme()) {
            setTheme(R.style.Thing_Base_Theme);
        }
        if (!isAdaptTheme()) {
            // MODE_NIGHT_NO on this activity's delegate forces light resources for this page
            // alone.
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initSystemBarColor();
        if (isSystemBarsPadding()) {
            // android.R.id.content is the frame that holds the layout set by setContentView.
            View content = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                // For example, a 24 px status bar and a 48 px navigation bar at the bottom give
                // top padding 24 and bottom padding 48.
                v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                // Consuming the insets keeps them from being passed on to the content's children.
                return insets.consumeSystemWindowInsets();
            });
        }
    }

    private boolean hasManifestTheme() {
        try {
            // ActivityInfo.theme is 0 when the manifest gives this activity no theme; a failed
            // lookup also counts as no theme, so the base theme is used.
            return getPackageManager().getActivityInfo(getComponentName(), 0).theme != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The page's name for statistics and logs. */
    protected String getPageName() {
        // Defaults to the simple class name, so a.b.SettingsActivity gives SettingsActivity.
        return getClass().getSimpleName();
    }

    /**
     * False applies the base theme (unless the manifest gives the page one); true lets the page
     * set its theme itself.
     */
    protected boolean isUseCustomTheme() {
        return false;
    }

    /** False keeps the page in the light theme even when the phone is in dark mode. */
    protected boolean isAdaptTheme() {
        return true;
    }

    /** True keeps the page in portrait. */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /** True pads the content so it does not lie under the status and navigation bars. */
    protected boolean isSystemBarsPadding() {
        return true;
    }

    /** Whether the page is only for a signed-in user. */
    public boolean needLogin() {
        return false;
    }

    /** Colours the status bar like the title bar. */
    public void initSystemBarColor() {
        int color = ThingTheme.INSTANCE.getColor(this, R.color.thing_theme_color_b1);
        // The last argument is true when ThingTheme judges the colour not dark.
        CommonUtil.initSystemBarColor(this, color, true, !ThingTheme.INSTANCE.isDarkColor(color));
    }

    /**
     * Finds the title bar of the layout (or puts the standard one above the content) and makes it
     * {@link #mToolBar}.
     */
    protected void initToolbar() {
        ensureToolbar();
    }

    /** The work of {@link #initToolbar()}, done once; the helpers call this, not the override. */
    private void ensureToolbar() {
        // Once mToolBar is set the bar is ready, so repeated calls return here without inserting a
        // second bar.
        if (mToolBar != null) {
            return;
        }
        View found = findViewById(R.id.toolbar_top_view);
        // A view with that id that is not a Toolbar is treated as absent, and the standard bar is
        // inserted instead.
        if (found instanceof Toolbar) {
            mToolBar = (Toolbar) found;
        } else {
            ViewGroup content = findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            // The standard bar is inflated first so that it sits at the top of the column.
            getLayoutInflater().inflate(R.layout.base_toolbar_top_view, column, true);
            // Each child is removed before it is added, since a view may have only one parent;
            // each gets height 0 with weight 1, so the children share the space under the bar
            // equally.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            // The column takes the old children's place and fills the content frame.
            content.addView(column, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mToolBar = column.findViewById(R.id.toolbar_top_view);
        }
        // Empty text removes the Toolbar's built-in title, so only the toolbar_title view shows
        // it.
        mToolBar.setTitle("");
        // Shows a title set before the bar existed, when the call to showTitle from setTitle found
        // mToolBar null.
        showTitle(getTitle());
        // Applies a hide that was requested before the bar was set up.
        applyTitleBarLine();
    }

    /** Closes this screen (the stencil's name for finish). */
    public void finishActivity() {
        finish();
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Does nothing to the bar until it is set up; ensureToolbar catches up later.
        showTitle(title);
    }

    /**
     * The title (the manifest's label, or one that the screen sets) goes into the title bar's
     * toolbar_title, added to a bar without one; the app's name is no screen's title, so a layout's
     * own title bar then shows the title that its screen sets in its own view. (Not on the
     * framework's own title calls: a screen that writes toolbar_title itself keeps its text.)
     */
    private void showTitle(CharSequence title) {
        // Also does nothing while mToolBar is null.
        if (mToolBar != null && (mToolBar.findViewById(R.id.toolbar_title) != null
                || !android.text.TextUtils.equals(title, getApplicationInfo().loadLabel(getPackageManager())))) {
            titleView().setText(title);
        }
    }

    /** Hides the line under the title bar (now, or once the title bar is set up). */
    public void hideTitleBarLine() {
        mHideTitleBarLine = true;
        applyTitleBarLine();
    }

    private void applyTitleBarLine() {
        // Looked up in the whole window, not only in the bar; if no line is found, nothing
        // changes.
        View line = findViewById(R.id.v_title_down_line);
        if (line != null && mHideTitleBarLine) {
            line.setVisibility(View.GONE);
        }
    }

    /** A back arrow on the left that goes back. */
    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(null);
    }

    /** A back arrow on the left; a null listener goes back. */
    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(R.drawable.base_toolbar_back, listener);
    }

    /** This icon on the left; a null listener goes back. */
    public void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        ensureToolbar();
        mToolBar.setNavigationIcon(iconRes);
        // A null listener becomes onBackPressed, and any earlier listener is replaced.
        mToolBar.setNavigationOnClickListener(listener != null ? listener : v -> onBackPressed());
    }

    /** "Cancel" on the left instead of an arrow; it goes back. */
    public TextView setDisplayHomeAsCancel() {
        return setDisplayHomeAsCancel(null);
    }

    /**
     * "Cancel" on the left; a null listener goes back. A back icon already set stays (the callers
     * that swap the two hide one of them).
     */
    public TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        ensureToolbar();
        // Reuses a tv_cancel view from the layout or from an earlier call; a new one gets that id
        // so the next call finds it.
        TextView cancel = mToolBar.findViewById(R.id.tv_cancel);
        if (cancel == null) {
            cancel = new TextView(this);
            cancel.setId(R.id.tv_cancel);
            cancel.setTextColor(ThingTheme.INSTANCE.getColor(this, R.color.uispecs_text_color_title_second));
            mToolBar.addView(cancel, new Toolbar.LayoutParams(WRAP, WRAP, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Text, visibility and listener are reset on every call, so a cancel view that was hidden
        // shows again.
        cancel.setText(com.calverex.smart.base.R.string.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(listener != null ? listener : v -> onBackPressed());
        return cancel;
    }

    /** A red "Save" on the right. */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        ensureToolbar();
        // The right text view is shared, and its text, colour and listener are replaced on each
        // call.
        TextView save = rightTextView();
        save.setText(com.calverex.smart.base.R.string.save);
        save.setTextColor(ThingTheme.INSTANCE.getColor(this, R.color.thing_theme_color_m1));
        // The listener is stored as given, and no back action is put in its place when it is null.
        save.setOnClickListener(listener);
        save.setVisibility(View.VISIBLE);
        return save;
    }

    /** The first icon on the right. */
    public ImageView setDisplayRightIconFirst(int iconRes, View.OnClickListener listener) {
        ensureToolbar();
        // Reused by id like the cancel view; a new icon gets END gravity, so the Toolbar places it
        // at the end.
        ImageView icon = mToolBar.findViewById(R.id.iv_menu_first);
        if (icon == null) {
            icon = new ImageView(this);
            icon.setId(R.id.iv_menu_first);
            mToolBar.addView(icon, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        }
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);
        icon.setVisibility(View.VISIBLE);
        return icon;
    }

    /** The menu of the title bar. */
    public void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        ensureToolbar();
        // Clearing first keeps items from piling up when setMenu is called again, since
        // inflateMenu adds to the existing menu.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    private TextView titleView() {
        // Created on demand with CENTER gravity and the toolbar_title id, so later lookups and
        // showTitle find it.
        TextView title = mToolBar.findViewById(R.id.toolbar_title);
        if (title == null) {
            title = new TextView(this);
            title.setId(R.id.toolbar_title);
            mToolBar.addView(title, new Toolbar.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        }
        return title;
    }

    private TextView rightTextView() {
        TextView right = mToolBar.findViewById(R.id.tv_right_color);
        if (right == null) {
            right = new TextView(this);
            right.setId(R.id.tv_right_color);
            // The end padding is 16 dp, rounded: at density 2.75 that is 44 px.
            right.setPaddingRelative(0, 0, Math.round(16 * getResources().getDisplayMetrics().density), 0);
            mToolBar.addView(right, new Toolbar.LayoutParams(WRAP, WRAP, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return right;
    }
}
