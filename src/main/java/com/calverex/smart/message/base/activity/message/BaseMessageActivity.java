/*
 * Provides shared toolbar and edit-mode handling for message screens. The activity registers on
 * the SDK event bus in onResume and unregisters in onPause, so onEvent(MessageInEdit) only arrives
 * while the screen is visible. That handler sets the title to a selected-count string or an edit
 * label, then calls the subclass hook messageInEdit. Toolbar menu clicks go through one listener
 * installed by setOnMenuItemClickListener, which tries registered listeners in insertion order.
 * The Done action posts MessageEditComplete on the bus so a subclass can leave edit mode.
 */
package com.calverex.smart.message.base.activity.message;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.base.event.MessageInEdit;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {

    /**
     * Listeners kept in insertion order without duplicates; the list is created lazily and dropped
     * on destroy, so null means none were added.
     */
    private List<Toolbar.OnMenuItemClickListener> mOnMenuItemClickListenerList;

    /**
     * Called after onEvent(MessageInEdit) has updated the title; subclasses switch the toolbar
     * into edit mode here.
     */
    protected abstract void messageInEdit();

    @Override
    protected void onResume() {
        super.onResume();
        ThingSdk.getEventBus().register(this);
    }

    /**
     * 添加回调
     */
    protected void addOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (mOnMenuItemClickListenerList == null) {
            mOnMenuItemClickListenerList = new ArrayList<>();
        }
        // contains uses equals, so adding the same listener twice keeps one entry and it runs once
        // per click.
        if (!mOnMenuItemClickListenerList.contains(onMenuItemClickListener)) {
            mOnMenuItemClickListenerList.add(onMenuItemClickListener);
        }
    }

    /**
     * 集中根据回调返回的id来进行响应的处理
     */
    protected void setOnMenuItemClickListener() {
        if (getToolBar() != null) {
            // The field is read on each click, so listeners added after this call are still
            // consulted.
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOnMenuItemClickListenerList != null && mOnMenuItemClickListenerList.size() > 0) {
                        for (Toolbar.OnMenuItemClickListener onMenuItemClickListener : mOnMenuItemClickListenerList) {
                            // The first listener returning true stops the loop; with listeners A
                            // then B, if A handles the item, B is never asked.
                            if (onMenuItemClickListener.onMenuItemClick(item)) {
                                return true;
                            }
                        }
                    }
                    // Reached when no listener is registered or none handled the item, leaving the
                    // click unconsumed.
                    return false;
                }
            });
        }
    }

    protected void setMenuItemDoneVisible(boolean visible) {
        if (getToolBar() != null) {
            TextView actionTextView = getToolBar().findViewById(com.calverex.smart.uispecs.R.id.tv_right_color);
            actionTextView.setText(com.calverex.smart.base.R.string.done);
            actionTextView.setTextColor(ThingTheme.INSTANCE.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_m1));
            // Subscribers to MessageEditComplete, such as a subclass, handle leaving edit mode.
            actionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThingSdk.getEventBus().post(new MessageEditComplete());
                }
            });
            actionTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setMenuItemVisible(int id, boolean visible) {
        setMenuItemVisible(getToolBar().getMenu().findItem(id), visible);
    }

    protected void setMenuItemVisible(MenuItem menuItem, boolean visible) {
        if (menuItem == null) {
            return;
        }
        boolean currentVisible = menuItem.isVisible();
        // Skips setVisible when the item already has the requested state.
        if (currentVisible == visible) {
            return;
        }
        menuItem.setVisible(visible);
    }

    protected void dismissNavigation() {
        if (getToolBar() != null) {
            getToolBar().setNavigationIcon(null);
        }
    }


    public void onEvent(MessageInEdit messageInEdit) {
        // With selectedNum 3 the title is the selected-count format filled with 3; with 0 or less
        // it falls back to the edit label.
        setTitle(messageInEdit.selectedNum > 0 ? String.format(getResources().getString(com.calverex.smart.message.R.string.thing_message_item_selected), messageInEdit.selectedNum) : getString(com.calverex.smart.base.R.string.edit));
        messageInEdit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnMenuItemClickListenerList != null) {
            // Clears the listener references so they are not held after destroy.
            mOnMenuItemClickListenerList = null;
        }
    }
}
