/*
 * Shows the message list for one message type. onCreate reads the type and source id from intent
 * extras, then places a MessageFragment built from them into fl_container. The toolbar gets a
 * settings icon that opens the push-settings route and logs a stat event. messageInEdit hides that
 * icon, shows Done and removes navigation. onEvent(MessageEditComplete), delivered through the
 * base class's bus registration, restores the icon, hides Done, clears the title and restores up
 * navigation.
 */
package com.calverex.smart.message.base.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.utils.StatUtils;
import com.calverex.smart.theme.ThingTheme;

public class MessageDetailsActivity extends BaseMessageActivity {
    private static final String TAG = "MessageDetailsActivity";

    /**
     * Extra keys read by initView: the type as an int and the source id as a string.
     */
    public static final String TYPE_MSG_TYPE = "type";
    public static final String MSG_SRC_ID = "msg_src_id";

    public int type;
    public String msgSrcId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calverex.smart.message.R.layout.personal_activity_message_details);
        initToolbar();
        // Runs after initToolbar because it works on getToolBar.
        initMenu();
        // Must run before the fragment is built, since it fills type and msgSrcId, which
        // newInstance receives.
        initView();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        com.calverex.smart.message.R.id.fl_container,
                         MessageFragment.newInstance(
                                 type,
                                 getString(com.calverex.smart.message.R.string.message_center_alarm),
                                 msgSrcId
                         )
                )
                .commit();
    }

    private void initMenu() {
        if (getToolBar() != null) {
            setDisplayRightIconFirst(com.calverex.smart.message.R.drawable.personal_message_setting, v -> {
                gotoNodisturbActivity(MessageDetailsActivity.this);
                StatUtils.event("4cIwfe6deeVcNzNdqL1SV");
            })
                    .setContentDescription(getString(com.calverex.smart.message.R.string.thing_message_push_title));

            // The first right-side menu icon is tinted here and later hidden and shown by the
            // edit-mode handlers.
            ImageView view = getToolBar().findViewById(com.calverex.smart.uispecs.R.id.iv_menu_first);
            view.setColorFilter(ThingTheme.INSTANCE.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b2_n5));
        }

        setDisplayHomeAsUpEnabled();
    }

    private void gotoNodisturbActivity(Context context) {
        UrlRouter.execute(new UrlBuilder(context, "push_setting"));
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle, or a type of 0 (also the value when the extra is absent), finishes the
        // activity.
        if (bundle != null && bundle.getInt(TYPE_MSG_TYPE, 0) != 0) {

            type = bundle.getInt(TYPE_MSG_TYPE);
            // Becomes null when the extra is absent, replacing the empty default.
            msgSrcId = bundle.getString(MSG_SRC_ID, null);

        } else {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void messageInEdit() {
        ImageView menuFirst = getToolBar().findViewById(com.calverex.smart.uispecs.R.id.iv_menu_first);
        menuFirst.setVisibility(View.GONE);
        setMenuItemDoneVisible(true);
        dismissNavigation();
    }

    public void onEvent(MessageEditComplete messageEditComplete) {
        ImageView menuFirst = getToolBar().findViewById(com.calverex.smart.uispecs.R.id.iv_menu_first);
        menuFirst.setVisibility(View.VISIBLE);
        setMenuItemDoneVisible(false);
        // Clears the edit label that the base onEvent set while in edit mode.
        setTitle("");
        setDisplayHomeAsUpEnabled();
    }
}
