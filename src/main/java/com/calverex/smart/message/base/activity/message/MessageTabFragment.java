/*
 * Sets up the message center pager with three fixed tab entries and keeps the host activity's
 * title matched to the visible page. Each MessageContainerBean carries a tab constant, a label and
 * an icon. ViewPagerAdapter builds the pages from that list through the child fragment manager. A
 * page-change listener updates the title, and getViewPager exposes the pager to the host.
 */
package com.calverex.smart.message.base.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.ViewPagerAdapter;
import com.calverex.smart.message.base.bean.MessageContainerBean;
import com.calverex.smart.uispecs.component.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center's pages (alarms, home, bulletins) in a pager; the activity title names the
 * page shown. Placed by the layout of {@link MessageContainerActivity}.
 */
public class MessageTabFragment extends Fragment {

    /**
     * Tab ids passed into each MessageContainerBean; their order of adding matches page positions
     * 0, 1 and 2.
     */
    public static final int TAB_ALARM = 1;
    public static final int TAB_HOME = 2;
    public static final int TAB_NOTICE = 3;

    private ScrollViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_tab, container, false);
        List<MessageContainerBean> tabs = new ArrayList<>();
        tabs.add(new MessageContainerBean(TAB_ALARM, getString(R.string.message_center_alarm), R.drawable.thing_protected_tag_human));
        tabs.add(new MessageContainerBean(TAB_HOME, getString(R.string.message_center_home), R.drawable.thing_protected_tag_package));
        tabs.add(new MessageContainerBean(TAB_NOTICE, getString(R.string.message_center_notice), R.drawable.thing_protected_tag_custom));
        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.setData(tabs);
        viewPager = view.findViewById(R.id.vp_message);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The listener fires only on page changes, so the first page's title is set here by hand.
        showTitle(0);
        return view;
    }

    private void showTitle(int position) {
        // Skipped while detached. The position indexes the adapter's list, so it runs from 0 to 2
        // here.
        if (getActivity() != null) {
            getActivity().setTitle(adapter.getData().get(position).getTitle());
        }
    }

    public ScrollViewPager getViewPager() {
        return viewPager;
    }
}
