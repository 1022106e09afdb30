/*
 * Hosts one AuthorizeWebViewFragment that shows an authorization web page, and turns the launching
 * Intent's data and extras into that fragment's arguments in onCreate. Back-key presses go to the
 * fragment. The activity is on the SDK event bus from onCreate until onDestroy, so an
 * AuthorizeFinishModel event can tell the fragment to close the web flow.
 */
package com.calverex.smart.alexa.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeFinishModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.base.activity.BaseActivity;

public class AuthorizeWebViewActivity extends BaseActivity {
    private AuthorizeWebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThingSdk.getEventBus().register(this);
        setContentView(R.layout.avs_web_authorize_activity_lwa);
        FragmentManager fm = getSupportFragmentManager();
        mWebViewFragment = new AuthorizeWebViewFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The Intent's data URI, when present, wins over a "Uri" extra; otherwise the extra is
        // used, and it may be null.
        bundle.putString("Uri", intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("Uri"));
        // A non-empty "_thing_navTitle" extra is preferred; a null or empty one falls back to the
        // "Title" extra.
        bundle.putString("Title", TextUtils.isEmpty(intent.getStringExtra("_thing_navTitle")) ? intent.getStringExtra("Title") : intent.getStringExtra("_thing_navTitle"));
        // Each boolean flag is true when the caller leaves it out, and leftMenuId is -1 when
        // absent.
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", intent.getStringExtra("transition_type"));
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        mWebViewFragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_frame_view, mWebViewFragment);
        ft.commit();
        // Applies the slide-in-from-right entry animation for this activity's opening transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the activity is finishing, the back key gets the default handling; otherwise the
        // fragment's onBackPressed result alone decides whether the key is consumed.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            return mWebViewFragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getPageName() {
        return "AuthorizeWebViewActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    /**
     * A null event is ignored; any non-null AuthorizeFinishModel, whatever it holds, makes the
     * fragment finish the web activity.
     */
    public void onEvent(AuthorizeFinishModel finishModel) {
        if (finishModel != null) {
            if (mWebViewFragment != null) {
                mWebViewFragment.finishWebActivity();
            }
        }
    }

}
