/*
 * Supplies one fragment per MessageContainerBean to a state-saving fragment pager and to the tab
 * strip. The list given to setData sets the page count and, for each position, which fragment is
 * built, its arguments and the tab image. Two PackConfig flags decide whether the page with tag 1
 * becomes a security alarm fragment.
 */
package com.calverex.smart.message.base.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calverex.smart.message.base.activity.message.MessageFragment;
import com.calverex.smart.message.base.activity.message.SecurityMessageAlarmFragment;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewAlarmMessageFragment;
import com.calverex.smart.message.base.bean.MessageContainerBean;
import com.calverex.smart.message.custom.IMessageViewPagerAdapter;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ITabPagerAdapter, IMessageViewPagerAdapter {
    /**
     * Starts as an empty list, so getCount is 0 until setData is called. setData stores the given
     * list itself, not a copy.
     */
    private List<MessageContainerBean> fragmentTags = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setData(List<MessageContainerBean> data) {
        fragmentTags = data;
    }

    @Override
    public List<MessageContainerBean> getData() {
        return fragmentTags;
    }

    @Override
    public Fragment getItem(int position) {
        MessageContainerBean containerBean = fragmentTags.get(position);
        // Read on every getItem call, not cached in the adapter.
        boolean isProtectMessageSupport = PackConfig.staticValueBoolean("is_protect_message_support",false);
        // Tag 1 with the flag on builds an alarm fragment with a Bundle. Tag 1 with the flag off,
        // or any other tag, falls through to MessageFragment.newInstance.
        if (containerBean.getFragmentTag() == 1 && isProtectMessageSupport) {
            Bundle bundle = new Bundle();
            bundle.putInt("type_msg", containerBean.getFragmentTag());
            bundle.putCharSequence("type_msg_title", containerBean.getTitle());
            // When set, this second flag picks NewAlarmMessageFragment. Otherwise
            // SecurityMessageAlarmFragment is used; both receive the same bundle.
            boolean isCloudGuard = PackConfig.staticValueBoolean("use_app_new_message_center",false);
            Fragment fragment;
            if (isCloudGuard) {
                fragment = new NewAlarmMessageFragment();
            } else {
                fragment = new SecurityMessageAlarmFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }
        return MessageFragment.newInstance(containerBean.getFragmentTag(), containerBean.getTitle());
    }

    @Override
    public int getCount() {
        return fragmentTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is only logged and null is returned, so tab labels do not come from this
        // method.
        Log.d("AAS", "getPageTitle: " + position + " title: " + fragmentTags.get(position).getTitle());
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return Uri.parse("res:///" + fragmentTags.get(position).getImgRes());
    }

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }
}
