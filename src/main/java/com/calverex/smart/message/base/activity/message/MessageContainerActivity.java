/*
 * Hosts a message screen whose content comes entirely from a container layout, setting up the
 * toolbar once that layout is inflated; it reports a fixed page name and opts out of system-bar
 * padding.
 */
package com.calverex.smart.message.base.activity.message;

import android.os.Bundle;

import com.calverex.stencil.base.activity.BaseActivity;

public class MessageContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calverex.smart.message.R.layout.personal_activity_message_container);
        initToolbar();
    }

    @Override
    protected String getPageName() {
        return "MessageContainerActivity";
    }

    @Override
    protected boolean isSystemBarsPadding() {
        return false;
    }
}
