/*
 * Runs the steps every presenter-backed camera screen shares, in a fixed order inside onCreate,
 * and destroys the presenter with the activity. Subclasses provide the layout id, view setup,
 * presenter creation and data loading, and may hook in before super.onCreate.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import android.os.Bundle;

import com.calverex.stencil.base.activity.BaseActivity;

/**
 * A camera screen with a presenter: setContentViewBefore runs before the window is made, then the
 * layout is set, the views found, the presenter made (it may fill the views at once) and the data
 * loaded.
 */
public abstract class BaseMVPCompatActivity<P extends IBasePresenter> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so window flags and intent checks take effect before the
        // base activity sets up the window.
        setContentViewBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        // If the screen is already finishing, layout, views and presenter are all skipped and
        // mPresenter stays null.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
        // The unchecked cast never fails here because of erasure; a presenter of the wrong type
        // fails only where it is used as P.
        mPresenter = (P) initPresenter();
        // Runs after the presenter exists, so data loading can go through mPresenter.
        initData();
    }

    /** Runs before the window is made (flags, extras). */
    protected void setContentViewBefore(Bundle savedInstanceState) {
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    public abstract IBasePresenter initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null after the early-finish path or when initPresenter returned null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
