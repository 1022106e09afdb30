/*
 * Shows the temporary do-not-disturb screen. It is a fixed list of five options: four durations
 * built by filling 1, 3, 12 and 24 into one format string, plus a cancel entry. The entry at a
 * stored index is marked, and the list is shown through a NoDisturbAlarmAdapter that holds the
 * NoDisturbPresenter. The presenter is created first, then refreshed on create and on every
 * resume. It drives the screen through the INoDisturbView callbacks: marking the chosen option,
 * updating the two subtitles, and opening the list or setting screens. Back always finishes with
 * RESULT_OK, and destroy tells NoDisturbMessageUtil that the data changed.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbAlarmAdapter;
import com.calverex.smart.message.base.bean.TemperatureBean;
import com.calverex.smart.message.base.presenter.nodisturb.NoDisturbPresenter;
import com.calverex.smart.message.base.utils.NoDisturbMessageUtil;
import com.calverex.smart.message.base.view.INoDisturbView;
import com.calverex.smart.message.weiget.recycler.ItemDecoration;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoDisturbActivity extends BaseActivity implements View.OnClickListener, INoDisturbView  {

    private static final String TAG = "NoDisturbActivity";
    private Context context;
    public static final String FROM_FLUTTER = "from_flutter";

    private NoDisturbAlarmAdapter adapter;
    /**
     * initViews replaces this with an Arrays.asList result, which is fixed-size: setSelected works
     * on its items, but adding or removing entries throws UnsupportedOperationException.
     */
    List<TemperatureBean> onceAlarmItems = new ArrayList<>();

    private NoDisturbPresenter mPresenter;

    private TextView tvSubTitle;
    private TextView itemSubTitle;



    /**
     * initPresenter must run before initData and initViews, since both use mPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb);
        context = this;
        initPresenter(this, this);
        initToolbar();
        initMenu();
        initData();
        initViews();
    }

    private void initData() {
        mPresenter.init();
        mPresenter.refreshList();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        hideTitleBarLine();
        // Same colour resource as initSystemBarColor, so the toolbar and system bars match.
        getToolBar().setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initPresenter(Context context, INoDisturbView iNoDisturbView) {
        mPresenter = new NoDisturbPresenter(context,iNoDisturbView);
    }

    private void initViews() {
        RecyclerView recyclerNoDisturbList = (RecyclerView) findViewById(R.id.recycler_no_disturb_list);

        tvSubTitle = findViewById(R.id.tv_sub_title);
        itemSubTitle = findViewById(R.id.alarm_sub_title);

        // Subtitles start from stored preference strings until the presenter sends fresh ones
        // through the refresh callbacks.
        String homeContent = ThingSecurityUserSharePreferenceUtil.getString("home_nodisturb_content");
        String itemText = ThingSecurityUserSharePreferenceUtil.getString("nodisturb_item_text");

        tvSubTitle.setText(homeContent);
        itemSubTitle.setText(itemText);


        // 临时免打扰时长选项
        onceAlarmItems = Arrays.asList(
                new TemperatureBean(String.format(this.context.getString(R.string.message_dnd_once_time_fmt), "1")),
                new TemperatureBean(String.format(this.context.getString(R.string.message_dnd_once_time_fmt), "3")),
                new TemperatureBean(String.format(this.context.getString(R.string.message_dnd_once_time_fmt), "12")),
                new TemperatureBean(String.format(this.context.getString(R.string.message_dnd_once_time_fmt), "24")),
                new TemperatureBean(this.context.getString(R.string.message_dnd_once_cancel))
        );
        // An out-of-range stored index leaves every option unmarked; 2 is the value this class
        // gives the chosen item.
        int position = ThingSecurityUserSharePreferenceUtil.getInt("nodisturb_position");
        if (position >= 0 && position < onceAlarmItems.size()) {
            onceAlarmItems.get(position).setSelected(2);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerNoDisturbList.setLayoutManager(layoutManager);

        // The adapter holds the presenter, so taps on list items are handled by it rather than by
        // this activity.
        adapter = new NoDisturbAlarmAdapter(context, mPresenter);
        adapter.updateList(onceAlarmItems);

        recyclerNoDisturbList.setAdapter(adapter);

        ItemDecoration itemDecoration = new ItemDecoration(recyclerNoDisturbList, layoutManager);
        recyclerNoDisturbList.addItemDecoration(itemDecoration);

        FrameLayout frSettingTime = (FrameLayout) findViewById(R.id.fl_details);
        frSettingTime.setOnClickListener(this);
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_details) {
            mPresenter.gotoSettingAlarm();
        }
    }

    /**
     * Opens NoDisturbListActivity with FROM_FLUTTER set to true.
     */
    @Override
    public void jumpNoDisturbSettingActivity() {
        Intent intent = new Intent(NoDisturbActivity.this, NoDisturbListActivity.class);
        intent.putExtra(FROM_FLUTTER, true);
        startActivity(intent);
    }

    /**
     * Opens NoDisturbSettingActivity, writing nodisturb_select_all to preferences before the
     * launch along with the first-entry extra.
     */
    @Override
    public void jumpNoDisturbListActivity() {
        Intent intent = new Intent(this, NoDisturbSettingActivity.class);
        PreferencesUtil.set("nodisturb_select_all", true);
        intent.putExtra("EXTRA_DEVICE_ALARM_NODISTURB_FIRST", true);
        ActivityUtils.startActivity(this, intent, 3, false);
    }

    @Override
    public void initSystemBarColor() {
        int color = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1);
        // The last argument is true when the background colour is not dark.
        CommonUtil.initSystemBarColor(this, color, true, !ThingTheme.INSTANCE.isDarkColor(color));
    }

    /**
     * Refreshing on every resume also covers returning from the screens started above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.refreshList();
    }

    /**
     * Skips the default back handling and always returns RESULT_OK with an empty intent.
     */
    @Override
    public void onBackPressed() {
        finishActivityWithResult();
    }

    @Override
    protected void onDestroy() {
        NoDisturbMessageUtil.INSTANCE.notifyDisturbDataUpdate();
        super.onDestroy();
    }

    private void finishActivityWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Marks only the matching index with 2 and resets all others to 0; for example, position 1
     * selects the "3" option, and an out-of-range position clears all of them.
     */
    @Override
    public void updateTemporaryNoDisturbStatus(Integer position) {
        for (int i = 0; i < onceAlarmItems.size(); i++) {
            if (i == position) {
                onceAlarmItems.get(i).setSelected(2);
            } else {
                onceAlarmItems.get(i).setSelected(0);
            }
        }
        adapter.updateList(onceAlarmItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshNoDisturbAlarmSubTitle(String title) {
        itemSubTitle.setText(title);
    }

    @Override
    public void refreshNoDisturbSubTitle(String title) {
        tvSubTitle.setText(title);
    }

    @Override
    public boolean needLogin() {
        return true;
    }
}
