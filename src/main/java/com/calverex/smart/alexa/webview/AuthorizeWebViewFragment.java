/*
 * Hosts a WebView in a vertical layout built in code: an optional toolbar, then an indeterminate
 * loading bar, then the page filling the rest. Its behaviour comes from the fragment arguments
 * read once in onCreateView. A WebViewClient ties the bar and the title to the start and finish of
 * each page. onBackPressed and finishWebActivity are for the hosting activity to call, and getUrl
 * and onBackPressed return null or false when the view does not exist yet or has been destroyed.
 */
package com.calverex.smart.alexa.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The sign-in web page: loads the "Uri" argument, shows the "Title" argument (or the page's own
 * title when enableResetTitle) when "Toolbar" is on, and a loading bar when enablePageLoading.
 */
public class AuthorizeWebViewFragment extends Fragment {

    /**
     * Created in onCreateView and destroyed with the view; null outside that span.
     */
    private WebView mWebView;
    private TextView mTitleView;
    private ProgressBar mLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments every option takes its default: toolbar, loading bar and page titles
        // are on, the title is empty, and nothing is loaded.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        // the standard title bar, its title the page's
        View bar = inflater.inflate(com.calverex.smart.uispecs.R.layout.base_toolbar_top_view, root, false);
        mTitleView = bar.findViewById(com.calverex.smart.uispecs.R.id.toolbar_title);
        mTitleView.setText(args.getString("Title"));
        // The bar is built even when hidden, so mTitleView is set before any page-finish callback
        // uses it.
        bar.setVisibility(args.getBoolean("Toolbar", true) ? View.VISIBLE : View.GONE);
        root.addView(bar);

        mLoading = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mLoading.setIndeterminate(true);
        mLoading.setVisibility(View.GONE);
        root.addView(mLoading, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Captured as finals for the client below; both default to true.
        final boolean showLoading = args.getBoolean("enablePageLoading", true);
        final boolean resetTitle = args.getBoolean("enableResetTitle", true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showLoading) {
                    mLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden on every finish, even when showLoading never showed it.
                mLoading.setVisibility(View.GONE);
                // The page's title replaces the argument title only when it is non-empty.
                if (resetTitle && !TextUtils.isEmpty(view.getTitle())) {
                    mTitleView.setText(view.getTitle());
                }
            }
        });
        // Height 0 with weight 1 lets the page take all the space below the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        String uri = args.getString("Uri");
        // A missing or empty Uri leaves a blank page.
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
        return root;
    }

    public String getUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    /**
     * Goes back in the page's history; false when there is none, so the page closes.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void finishWebActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Nulling the field after destroy makes getUrl and onBackPressed return null and false
            // from then on.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
