/*
 * Draws a message-list header with a title and an edit icon, and forwards taps on that icon to an
 * outside listener together with the MessageStatusBean last bound by setHeadMessage. Both
 * setOnEditClickListener and setHeadMessage rebuild the icon's click handler from the shared
 * listener and bean fields, so the two may be called in either order. The handler reads those
 * fields at tap time, so a later bean swap changes what the next tap reports. The icon image and
 * visibility can be changed separately.
 */
package com.calverex.smart.message.base.activity.message.alarmmessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;

public class NewMessageStickyHeadView extends RelativeLayout {

    TextView mTitle;
    ImageView mEditMenu;

    /**
     * Receives the bean bound to this header when the edit icon is tapped; the bean is null if
     * setHeadMessage has not yet stored one.
     */
    public interface onEditClickListener {
        void onClick(MessageStatusBean messageStatusBean);
    }

    private onEditClickListener mOnEditClickListener;
    private MessageStatusBean mMessageStatusBean;

    /**
     * A null listener leaves the icon visible but disabled with no handler; if the layout has no
     * edit icon, only the field is stored.
     */
    public void setOnEditClickListener(onEditClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
        if (mEditMenu != null) {
            if (onEditClickListener != null) {
                mEditMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnEditClickListener != null) {
                            mOnEditClickListener.onClick(mMessageStatusBean);
                        }
                    }
                });
                mEditMenu.setClickable(true);
                mEditMenu.setFocusable(true);
                mEditMenu.setEnabled(true);
            } else {
                mEditMenu.setOnClickListener(null);
                mEditMenu.setClickable(true);
                mEditMenu.setFocusable(true);
                mEditMenu.setEnabled(false);
            }
        }
    }

    public NewMessageStickyHeadView(Context context) {
        super(context);
        initView(context);
    }

    public NewMessageStickyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout directly as this view's children.
        View view = inflater.inflate(R.layout.nmc_alarm_message_header, this);
        mTitle = view.findViewById(R.id.tv_title);
        mEditMenu = view.findViewById(R.id.iv_edit);
        if (mEditMenu == null) {
            return;
        }
        mEditMenu.setImageResource(R.drawable.nmc_select);

        mEditMenu.setClickable(true);
        mEditMenu.setFocusable(true);
        mEditMenu.setEnabled(true);
        // The header itself is made non-clickable so taps outside the icon are not consumed by it.
        this.setClickable(false);
        this.setFocusable(false);
        this.setOnTouchListener(null);
    }


    public void setHeadTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setHeadMessage(MessageStatusBean bean, boolean isOwner) {
        // A null bean or a missing icon returns early and keeps the previously stored bean.
        if (bean == null) {
            return;
        }

        if (mEditMenu == null) {
            return;
        }
        this.mMessageStatusBean = bean;

        // While the bean reports edit mode the icon is hidden from accessibility services;
        // otherwise it is announced.
        mEditMenu.setImportantForAccessibility(bean.isEdit() ? IMPORTANT_FOR_ACCESSIBILITY_NO : IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Same wiring as setOnEditClickListener, repeated so the icon's handler and enabled state
        // match the current listener whichever of the two methods ran last.
        if (mOnEditClickListener != null) {
            mEditMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditClickListener != null) {
                        mOnEditClickListener.onClick(mMessageStatusBean);
                    }
                }
            });
            mEditMenu.setClickable(true);
            mEditMenu.setFocusable(true);
            mEditMenu.setEnabled(true);
        } else {
            mEditMenu.setOnClickListener(null);
            mEditMenu.setClickable(true);
            mEditMenu.setFocusable(true);
            mEditMenu.setEnabled(false);
        }
    }


    public MessageStatusBean getMessageStatusBean() {
        return mMessageStatusBean;
    }

    public void setEditMenuIcon(int resId) {
        if (mEditMenu != null) {
            mEditMenu.setImageResource(resId);
        }
    }

    public void hideEditMenuIcon() {
        if (mEditMenu != null) {
            mEditMenu.setVisibility(GONE);
        }
    }

    public void showEditMenuIcon() {
        if (mEditMenu != null) {
            mEditMenu.setVisibility(VISIBLE);
        }
    }

}
