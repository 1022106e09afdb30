/*
 * Hosts a shell page inside the fl_main container of this activity's layout and forwards each
 * lifecycle callback and new intent to it. onCreate sets the layout, builds the page in init(),
 * and only then starts the tab launcher pipeline. Back presses go first to the page's current
 * fragment, which can consume them.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.base.BaseFrameworkActivity;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.appshell.R;

public class AppShellActivity extends BaseFrameworkActivity {
    private static final String TAG = "AppShellActivity";
    protected AppShellPage mShellPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init(), which hands R.id.fl_main from this layout to the shell page.
        setContentView(R.layout.appshell_activity_root);
        init();
        // Runs after init(), so the shell page already exists when the pipeline starts.
        PipeLineManager.startTabLauncherPipeLine();
    }

    public AppShellPage getShellPage() {
        return mShellPage;
    }

    protected void init() {
        // Subclasses may override init(); the null checks in the lifecycle methods below cover an
        // override that leaves mShellPage unset.
        mShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        mShellPage.setShowTabAnimation(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShellPage != null) {
            mShellPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mShellPage != null) {
            mShellPage.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShellPage != null) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShellPage != null) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShellPage != null) {
            mShellPage.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShellPage != null) {
            mShellPage.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mShellPage != null) {
            // A fragment takes part in back handling only by implementing BackPressObserver; a
            // true return skips the activity's default back action.
            if (mShellPage.getCurrentFragment() instanceof BackPressObserver) {
                boolean handdled = ((BackPressObserver) mShellPage.getCurrentFragment()).onBackPressed();
                if (handdled) {
                    return;
                }
            }
        }
        // Reached when there is no page, the fragment is not an observer, or the fragment returned
        // false.
        super.onBackPressed();
    }
}
