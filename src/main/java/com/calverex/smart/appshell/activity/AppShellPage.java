/*
 * Tabs sit in a static list shared by every page and filled through registerTab; getAppshellPage
 * builds a page, adds one nav item per registered tab to the activity's tab_widget and selects the
 * first. Selecting a tab marks its item and swaps in a fresh fragment from that tab's factory.
 * Tabs registered after a page is built get no nav item on it.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.appshell.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab shell of the launcher: a nav bar of tab items under the container that shows the
 * fragment of the selected tab. The app registers its tabs at start.
 */
public class AppShellPage {
    public interface FragmentFactory {
        Fragment create();
    }

    private static final class Tab {
        final String title;
        final FragmentFactory factory;

        Tab(String title, FragmentFactory factory) {
            this.title = title;
            this.factory = factory;
        }
    }

    private static final List<Tab> TABS = new ArrayList<>();

    private final FragmentActivity activity;
    private final int containerId;
    private final List<View> tabViews = new ArrayList<>();
    private boolean showTabAnimation = true;
    /**
     * -1 means nothing shown yet, so the first selectTab(0) is not mistaken for a repeat.
     */
    private int current = -1;

    public static synchronized void registerTab(String title, FragmentFactory factory) {
        TABS.add(new Tab(title, factory));
    }

    public static synchronized void clearTabs() {
        TABS.clear();
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, int containerId) {
        AppShellPage page = new AppShellPage(activity, containerId);
        // The activity must already have a layout holding tab_widget; otherwise findViewById
        // returns null and adding the first item fails.
        page.buildNavBar();
        return page;
    }

    private AppShellPage(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private void buildNavBar() {
        ViewGroup tabWidget = activity.findViewById(R.id.tab_widget);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < TABS.size(); i++) {
            View item = inflater.inflate(R.layout.thing_tab_item_mixed, tabWidget, false);
            ((TextView) item.findViewById(R.id.title)).setText(TABS.get(i).title);
            // A per-iteration copy for the click lambda, which cannot capture the changing loop
            // variable.
            final int index = i;
            item.setOnClickListener(v -> selectTab(index));
            tabWidget.addView(item);
            tabViews.add(item);
        }
        if (!TABS.isEmpty()) {
            selectTab(0);
        }
    }

    public void selectTab(int index) {
        // Tapping the tab already shown, or passing an index outside the list, does nothing: no
        // new fragment and no animation.
        if (index == current || index < 0 || index >= TABS.size()) {
            return;
        }
        current = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (showTabAnimation) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // The factory builds a new fragment on every switch, and replace drops the previous one
        // without a back-stack entry; commitNow finishes the swap before returning, so
        // getCurrentFragment called right after sees the new fragment.
        transaction.replace(containerId, TABS.get(index).factory.create()).commitNow();
    }

    public void setShowTabAnimation(boolean show) {
        showTabAnimation = show;
    }

    public Fragment getCurrentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        // Only the view list is dropped; current keeps its value and the static tab list is
        // untouched.
        tabViews.clear();
    }

    public void onNewIntent(Intent intent) {
    }
}
