/*
 * Shows a single text field for typing a code by hand and hands the result back through the
 * KeyboardInputManager singleton. Intent extras may replace the title, description, hint and
 * button text. Pressing next with non-blank trimmed text calls the singleton's stored listener
 * with its stored launching context, provided that context is an Activity. The activity then
 * clears both singleton fields and finishes. Leaving by back clears the same fields without
 * calling the listener, so each stored listener fires at most once.
 */
package com.calverex.smart.plugin.tuniscancodemanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.plugin.tuniscancodemanager.R;
import com.calverex.smart.plugin.tuniscancodemanager.manager.KeyboardInputManager;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.stencil.base.activity.BaseActivity;

public class KeyboardInputActivity extends BaseActivity {

    private EditText etInput;
    private TextView tvInputTitle;
    private TextView tvInputDes;
    private ThingCommonButton btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_scan_manager_input_code_activity);

        // initView must run before initData, because initData writes into the view fields that
        // initView looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    private void initView() {
        etInput = findViewById(R.id.et_input);
        tvInputTitle = findViewById(R.id.tvInputTitle);
        tvInputDes = findViewById(R.id.tvInputDes);
        btnNext = findViewById(R.id.btn_next);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled while the field holds any character, so "   " enables it,
                // but the click handler trims that to "" and then does nothing.
                btnNext.setEnabled(!TextUtils.isEmpty(s));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etInput.getText().toString().trim();
                // Blank input after trimming is ignored and the page stays open, since finish sits
                // inside this check.
                if(!TextUtils.isEmpty(s)){
                    // The listener is given the stored launching context rather than this
                    // activity, so delivery only happens when that context is an Activity.
                    if (KeyboardInputManager.getInstance().scanResultListener != null && KeyboardInputManager.getInstance().lanuchContext != null && KeyboardInputManager.getInstance().lanuchContext instanceof Activity) {
                        KeyboardInputManager.getInstance().scanResultListener.dealDecodeMsg((Activity) KeyboardInputManager.getInstance().lanuchContext, s);
                        // Clearing both fields after delivery stops a later submit from reaching
                        // the same listener and leaves the singleton holding no Activity.
                        KeyboardInputManager.getInstance().scanResultListener = null;
                        KeyboardInputManager.getInstance().lanuchContext = null;
                    }
                    // This runs for any non-blank text, even when no listener was stored, in which
                    // case the typed text is dropped.
                    finish();
                }
            }
        });
    }

    private void initData() {
        // The keyboard is requested before the extras are read, so it opens even when every extra
        // is missing.
        openSoftKeyboard();
        String stringExtra = getIntent().getStringExtra(KeyboardInputManager.TITLE);
        String stringExtra1 = getIntent().getStringExtra(KeyboardInputManager.DESC);
        String stringExtra2 = getIntent().getStringExtra(KeyboardInputManager.ACTION_TEXT);
        String stringExtra4 = getIntent().getStringExtra(KeyboardInputManager.PLACEHOLDER);
        // Each extra replaces the layout's default only when non-empty; getStringExtra returns
        // null for a missing extra, and TextUtils.isEmpty treats that as empty, so the default
        // stays.
        if (!TextUtils.isEmpty(stringExtra)) {
            tvInputTitle.setText(stringExtra);
        }
        if (!TextUtils.isEmpty(stringExtra1)) {
            tvInputDes.setText(stringExtra1);
        }
        if (!TextUtils.isEmpty(stringExtra4)) {
            etInput.setHint(stringExtra4);
        }
        if (!TextUtils.isEmpty(stringExtra2)) {
            btnNext.setText(stringExtra2);
        }
    }

    private void openSoftKeyboard() {
        // Focus is taken first so the keyboard has a target; the always-visible mode then asks the
        // window to show it when the activity appears.
        etInput.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected String getPageName() {
        return "KeyboardInputActivity";
    }

    @Override
    public void onBackPressed() {
        // The back arrow also routes here, so cancelling by either path clears the singleton
        // exactly as a submit does, and the listener is never called.
        KeyboardInputManager.getInstance().scanResultListener = null;
        KeyboardInputManager.getInstance().lanuchContext = null;
        super.onBackPressed();
    }
}
