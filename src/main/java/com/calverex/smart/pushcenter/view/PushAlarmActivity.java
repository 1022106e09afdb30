/*
 * Full-screen alarm popup that shows one pushed alarm as title/value rows and lets the user open
 * the app, close it, or jump to the message center. onCreate reads the intent extras into fields,
 * builds the views and a PushAlarmPresent, subscribes to the SDK event bus and starts the alarm
 * sound. Later PushAlarmGroupBean events only raise a counter on the "more alarms" label. A new
 * intent re-reads the extras and rebuilds the row adapter. The presenter calls back through
 * IPushAlarmView for loading, error and finish actions, and onDestroy releases the bus
 * subscription and the presenter.
 */
package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.PushAlarmGroupBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.event.IAlarmsReceiveEvent;
import com.calverex.smart.pushcenter.presenter.PushAlarmPresent;
import com.calverex.smart.pushcenter.view.adapter.AlarmItemAdapter;
import com.calverex.smart.pushcenter.view.adapter.AlarmItemRecyclerView;
import com.calverex.smart.pushcenter.view.adapter.OnBottomCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

public class PushAlarmActivity extends BaseActivity implements View.OnClickListener, IAlarmsReceiveEvent, IPushAlarmView {

    private Button btnJump;
    private TextView tvMoreAlarms;
    private ImageView imgClose;
    private LinearLayout llRecyclerMask;
    private PushAlarmPresent pushAlarmPresent;
    private TextView tvTitle;


    /**
     * Counts alarm group events received while this screen is open; it only grows and feeds the
     * "more alarms" label.
     */
    private int moreAlarmsCount = 0;

    private static final String TAG = "Push-" + PushAlarmActivity.class.getSimpleName();

    private String title;
    private String deviceName;
    private String eventType;
    private String gName;
    private String link;
    private String time;
    private String deviceId;
    AlarmItemAdapter adapter;
    private AlarmItemRecyclerView recyclerItems;

    /**
     * Row values paired by index with alarmItemTitle; parseIntentData replaces both arrays
     * together, so their lengths match (three or four) before any adapter is built.
     */
    String[] itemContent = {deviceName, eventType, gName, time};

    private String[] alarmItemTitle = {MicroContext.getApplication().getString(R.string.push_alarm_device),
            MicroContext.getApplication().getString(R.string.push_alarm_event_type),
            MicroContext.getApplication().getString(R.string.push_alarm_family),
            MicroContext.getApplication().getString(R.string.push_alarm_time)};

    /**
     * Recycler scroll callback: the mask is hidden once the list reaches its bottom and shown
     * again when it leaves it, except under a dark B6 theme color, where it stays hidden, the same
     * rule initViews uses.
     */
    OnBottomCallback onScrollChangeListener = new OnBottomCallback() {
        @Override
        public void onBottom() {

            if (llRecyclerMask.getVisibility() == View.VISIBLE)
                llRecyclerMask.setVisibility(View.GONE);

        }

        @Override
        public void onOntBotton() {
            if (llRecyclerMask.getVisibility() == View.GONE) {
                if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())){
                    llRecyclerMask.setVisibility(View.GONE);
                }else {
                    llRecyclerMask.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        // Order matters: extras must be read before initViews builds the adapter and title from
        // them, and views must exist before the event bus can deliver events that touch
        // tvMoreAlarms.
        parseIntentData();
        initViews();
        initPresenter(this, this);
        ThingBaseSdk.getEventBus().register(this);
        playMedia();
    }

    private void playMedia() {
        try {
            // A failure to play the alarm sound is logged and reported under ERROR_CODE_110008,
            // and the screen still opens.
            MediaUtils.playMedia(ThingBaseSdk.getApplication(), true, PlayMediaEnum.to(13));
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110008.getErrorCode(), e.getMessage(), null);
        }
    }

    /**
     * Only on API 26 is the requested orientation reset to unspecified and false returned; every
     * other level returns true.
     */
    @Override
    protected boolean isDefaultScreenOrientation() {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }

    @Override
    public void initSystemBarColor() {
        // System bars are made transparent only below API 35; on newer levels nothing is applied
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtil.initSystemBarColor(this, Color.TRANSPARENT, true,
                    true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new alarm, so parseIntentData reads its extras
        // instead of the first intent's.
        this.setIntent(intent);
        parseIntentData();
        // A fresh adapter is needed because parseIntentData replaces the arrays rather than
        // changing them, so the old adapter would keep showing the previous alarm.
        if (adapter != null) {
            adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
            recyclerItems.setAdapter(adapter);
        }
        tvTitle.setText(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The alarm sound started in onCreate stops whenever the screen leaves the foreground.
        MediaUtils.stopMedia(this);
    }

    @Override
    protected String getPageName() {
        return PushAlarmActivity.class.getSimpleName();
    }


    private void parseIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        deviceName = intent.getStringExtra("deviceName");
        eventType = intent.getStringExtra("eventType");
        gName = intent.getStringExtra("gName");
        link = intent.getStringExtra("link");
        time = intent.getStringExtra("time");
        deviceId = intent.getStringExtra("devId");
        // Without home-manager support the family row is left out, giving three rows instead of
        // four; titles and values are rebuilt together so their indexes stay aligned.
        if (!FamilyConfigUtil.isSupportHomeManager()){
            itemContent = new String[]{deviceName,eventType,time};
            alarmItemTitle = new String[]{MicroContext.getApplication().getString(R.string.push_alarm_device),
                    MicroContext.getApplication().getString(R.string.push_alarm_event_type),
                    MicroContext.getApplication().getString(R.string.push_alarm_time)};
        }else {
            itemContent = new String[]{deviceName,eventType,gName,time};
            alarmItemTitle = new String[]{MicroContext.getApplication().getString(R.string.push_alarm_device),
                    MicroContext.getApplication().getString(R.string.push_alarm_event_type),
                    MicroContext.getApplication().getString(R.string.push_alarm_family),
                    MicroContext.getApplication().getString(R.string.push_alarm_time)};
        }
    }

    private void initPresenter(Context context, IPushAlarmView pushAlarmView) {
        pushAlarmPresent = new PushAlarmPresent(context, pushAlarmView);
    }

    private void initViews() {
        btnJump = findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(this);
        imgClose = findViewById(R.id.close);
        imgClose.setOnClickListener(this);


        llRecyclerMask = findViewById(R.id.ll_alarm_recycler_mask);
        // The mask starts visible only when the B6 theme color is not dark; the scroll callback
        // later toggles it by the same rule.
        if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())){
            llRecyclerMask.setVisibility(View.GONE);
        } else {
            llRecyclerMask.setVisibility(View.VISIBLE);
        }

        recyclerItems = findViewById(R.id.id_recycler);
        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
        recyclerItems.setAdapter(adapter);
        recyclerItems.setonScrollCallback(onScrollChangeListener);
        tvMoreAlarms = findViewById(R.id.tv_more_alarms);
        tvMoreAlarms.setVisibility(View.GONE);
        tvMoreAlarms.setOnClickListener(this);
        Drawable stockIcon = ContextCompat.getDrawable(this, R.drawable.push_alarm_more);
        if (stockIcon != null) {
            // The arrow is sized to 6 by 10 dp converted to pixels, because setCompoundDrawables
            // draws with the bounds already set on the drawable.
            stockIcon.setBounds(0, 0, DensityUtil.dip2px(PushAlarmActivity.this, 6), DensityUtil.dip2px(PushAlarmActivity.this, 10));
            tvMoreAlarms.setCompoundDrawables(null, null, stockIcon, null);
        }

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ImageView ivIcon = findViewById(R.id.push_alarm_icon);
        ivIcon.setImageDrawable(DrawableUtils.tintDrawable(getResources().getDrawable(R.drawable.push_alarm_icon)
            ,ThingTheme.INSTANCE.M2().getN1()));
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == R.id.btn_jump) {    // open app
            // Opening the app is delegated to the presenter with deviceId and link; it reports
            // progress, errors or finishing through the IPushAlarmView methods below.
            pushAlarmPresent.getFamilyByDevice(deviceId, link);
        } else if (id == R.id.close) {  // close current dialog
            finish();
        } else if (id == R.id.tv_more_alarms) {  // open MessageCenter
            // The message center opens through the router action with a scheme-based url, limited
            // to this package; NEW_TASK is required because the application context starts the
            // activity.
            Intent intent = new Intent("com.calverex.smart.action.router");
            intent.setPackage(MicroContext.getApplication().getPackageName());
            intent.putExtra("url", UrlRouter.getScheme() +"://messageCenter");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intent);
        }
    }


    @Override
    public void onEventMainThread(PushAlarmGroupBean eventMessage) {
        L.i(TAG, "onEventMainThread");
        // Example: after the third event the count is 3, and the label shows the push_alarm_more
        // text formatted with 3 plus a trailing space.
        moreAlarmsCount ++;
        String moreAlarms = String.format(getResources().getString(R.string.push_alarm_more), moreAlarmsCount);
        tvMoreAlarms.setVisibility(View.VISIBLE);
        tvMoreAlarms.setText(moreAlarms + " ");
    }

    @Override
    public void showLoadingDialog() {
        ProgressUtils.showLoadViewInPage(this);
    }

    @Override
    public void dismissLoaddingDialog() {
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showErrorDialog(String message) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,null,message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus subscription made in onCreate so events stop reaching this destroyed
        // activity, then passes destruction on to the presenter if it was created.
        ThingBaseSdk.getEventBus().unregister(this);
        if (pushAlarmPresent != null ) pushAlarmPresent.onDestroy();
    }

}
