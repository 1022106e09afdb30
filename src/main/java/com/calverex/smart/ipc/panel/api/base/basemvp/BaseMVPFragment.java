/*
 * Creates the fragment's presenter on its first attach, links the presenter to the fragment as its
 * view, and destroys the presenter in onDestroy.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A camera fragment with a presenter: the presenter is made when the fragment is attached (the
 * subclass reads what it needs from its host before that) and destroyed with the fragment.
 */
public abstract class BaseMVPFragment<P extends IBasePresenter> extends Fragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach creates a presenter; a fragment that is detached and attached
        // again keeps the same one.
        if (mPresenter == null) {
            mPresenter = (P) initPresenter();
            if (mPresenter != null) {
                // Unlike the activity base class, the presenter is given this fragment as its view
                // here.
                mPresenter.attachView(this);
            }
        }
    }

    public abstract IBasePresenter initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard covers an initPresenter that returned null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
