/*
 * Robolectric tests for the push and do-not-disturb settings screens: the switch page reached
 * through UrlRouter, the temporary and scheduled do-not-disturb pages and their editor, the
 * per-device alarm list, and the phone/SMS and system reminder pages. setUp gives StandInCloud the
 * push status, the phone and SMS package answers and an empty do-not-disturb list that these
 * screens ask for when created, and tests replace single answers before building their activity.
 * Each test builds the activity, idles the main looper so the cloud answers reach the views, and
 * then checks the rows through the adapters and the requests StandInCloud recorded. The layout and
 * row helpers are shared for reaching RecyclerView children and menu rows by tag.
 */
package com.calverex.smart.message.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbActivity;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbListActivity;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.calverex.smart.message.base.activity.remind.AlarmListActivity;
import com.calverex.smart.message.base.activity.remind.AlarmPhoneSMSActivity;
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity;
import com.calverex.smart.message.utils.SwitchUtils;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.adapter.MenuList3Adapter;
import com.calverex.stencil.bean.MenuBean;

import io.dcloud.feature.uniapp.UniHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    /**
     * The Robolectric application, used for routing, building intents and reading the next started
     * activity.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInCloud.clear();
        StandInCloud.put("sdk.push.status.get", true);
        StandInCloud.put("sdk.push.status.set", true);
        // The phone package has packageStatus 0 with a bound phone, and SMS has packageStatus 1;
        // the first test expects the phone row off and the SMS row on even though the push status
        // answers true.
        StandInCloud.putJson("thing.m.msg.notice.phone.count", "{\"packageStatus\":0,\"bindPhone\":true}");
        StandInCloud.putJson("thing.m.msg.notice.sms.count", "{\"packageStatus\":1}");
        // The default is an empty list; the do-not-disturb tests replace it with their own
        // periods.
        StandInCloud.putJson("sdk.message.dnd.list", "[]");
        StandInCloud.put("sdk.message.dnd.setting.get", true);
        StandInCloud.put("sdk.message.dnd.setting.set", true);
    }

    /**
     * Gives the list a fixed 1000 by 4000 pixel size and lays it out, so that findViewByPosition
     * has laid-out rows to return.
     */
    private static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // If no child views exist after the first pass and the idle, measure and layout run once
        // more so that rows added by the idled updates get views.
        if (list.getChildCount() == 0) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
        }
    }

    /**
     * A linear search by tag that returns the first match or null; a missing tag therefore ends as
     * a NullPointerException in the caller's isChecked or getSubTitle.
     */
    private static MenuBean row(List<MenuBean> rows, String tag) {
        for (MenuBean bean : rows) {
            if (tag.equals(bean.getTag())) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void pushSettingsKeepUnpaidPhoneReminderOff() {
        // Routing the push_setting URL only records a started intent, so the test builds that
        // intent's activity itself to keep it under the test's control.
        UrlRouter.execute(app, UrlRouter.getScheme() + "://push_setting");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NodisturbSwitchActivity.class.getName(), intent.getComponent().getClassName());
        NodisturbSwitchActivity activity = Robolectric.buildActivity(NodisturbSwitchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView alarm = activity.findViewById(R.id.rv_message_switch);
        List<MenuBean> alarmRows = ((MenuList2Adapter) alarm.getAdapter()).getData();
        // sdk.push.status.get answers true, so the alarm row starts checked.
        assertTrue(row(alarmRows, "TAG_ALARM").isChecked());
        assertNotNull(row(alarmRows, "TAG_ALARM_DND"));

        RecyclerView system = activity.findViewById(R.id.rv_system_switch);
        List<MenuBean> systemRows = ((MenuList3Adapter) system.getAdapter()).getData();
        // the cloud says the phone reminder is on, but its package is not bought
        assertEquals(activity.getString(R.string.thing_message_alarm_dnd_schedule_off), row(systemRows, "TAG_ALARM_PHONE").getSubTitle());
        assertEquals(activity.getString(R.string.thing_message_alarm_dnd_schedule_on), row(systemRows, "TAG_ALARM_MESSAGE").getSubTitle());

        // a switch change goes to the cloud
        RecyclerView notify = activity.findViewById(R.id.rv_notify_switch);
        layout(notify);
        SwitchButton family = notify.getLayoutManager().findViewByPosition(0).findViewById(R.id.sb_subtitle);
        // Turning the family switch off is expected to send exactly one status-set request and to
        // update the value SwitchUtils holds.
        family.setChecked(false);
        assertEquals(1, StandInCloud.requests("sdk.push.status.set").size());
        assertFalse(SwitchUtils.isFamilySwitch());
    }

    @Test
    public void temporaryDndAddsAndCancelsOnceForAllDevices() {
        // Seconds, the unit the start and end timestamps in the list use.
        long now = System.currentTimeMillis() / 1000;
        // A once-only period with id 7 that runs from now to 3 hours ahead on all devices, with
        // loops all zero.
        StandInCloud.putJson("sdk.message.dnd.list", "[{\"id\":7,\"loops\":\"0000000\",\"startTimeStamp\":\"" + now
                + "\",\"endTimeStamp\":\"" + (now + 3 * 3600) + "\",\"allDevIds\":true}]");
        // The add request is answered with the new id 8.
        StandInCloud.put("sdk.message.dnd.add", 8);
        StandInCloud.put("sdk.message.dnd.remove", true);
        NoDisturbActivity activity = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_dnd_title), MessageCenterTest.title(activity));
        RecyclerView list = activity.findViewById(R.id.recycler_no_disturb_list);
        layout(list);
        // Five rows: clicking position 0 starts a period and clicking position 4 cancels it, as
        // the clicks below rely on.
        assertEquals(5, list.getAdapter().getItemCount());
        // the once period of 3 hours marks the "3 hours" option
        assertEquals(android.view.View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ivSelector).getVisibility());

        list.getLayoutManager().findViewByPosition(0).performClick();
        // Advances the main looper by 400 ms of clock time so the click's delayed work can post
        // the add request.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        StandInCloud.Request add = StandInCloud.requests("sdk.message.dnd.add").get(0);
        // The add request carries allDevIds, so the new period covers every device.
        assertTrue(String.valueOf(add.postData).contains("allDevIds"));

        list.getLayoutManager().findViewByPosition(4).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, StandInCloud.requests("sdk.message.dnd.remove").size());
    }

    @Test
    public void scheduleListAndEditorSaveAPeriod() {
        // One scheduled period with id 3 on all devices; the list is expected to show it as one
        // row with the master switch on.
        StandInCloud.putJson("sdk.message.dnd.list", "[{\"id\":3,\"loops\":\"0111110\",\"startTime\":\"22:00\",\"endTime\":\"06:00\",\"devIds\":\"[]\",\"allDevIds\":true}]");
        NoDisturbListActivity list = Robolectric.buildActivity(NoDisturbListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_no_disturb_list)).getAdapter().getItemCount());
        assertTrue(((SwitchButton) list.findViewById(R.id.sb_message_check)).isChecked());

        StandInCloud.put("sdk.message.dnd.add", 4);
        // An empty intent opens the editor for a new period, whose defaults the test expects to be
        // every day from 23:00, sent as loops 1111111.
        NoDisturbSettingActivity setting = Robolectric.buildActivity(NoDisturbSettingActivity.class, new Intent()).setup().get();
        assertEquals(setting.getString(com.calverex.smart.base.R.string.everyday),
                ((TextView) setting.findViewById(R.id.tv_add_period_repeat_setting)).getText().toString());
        setting.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInCloud.Request add = StandInCloud.requests("sdk.message.dnd.add").get(0);
        assertEquals("23:00", add.postData.get("startTime"));
        assertEquals("1111111", add.postData.get("loops"));
        // After saving, the editor is expected to finish with result code 1002.
        assertEquals(1002, shadowOf(setting).getResultCode());
    }

    @Test
    public void cancellingTheFirstScheduleOpensTheList() {
        // With the first-schedule flag set, cancelling is expected to start the list screen rather
        // than only close the editor.
        Intent intent = new Intent(app, NoDisturbSettingActivity.class)
                .putExtra(NoDisturbSettingActivity.EXTRA_DEVICE_ALARM_NODISTURB_FIRST, true);
        ActivityController<NoDisturbSettingActivity> setting = Robolectric.buildActivity(NoDisturbSettingActivity.class, intent).setup();
        setting.get().findViewById(R.id.tv_cancel).performClick();
        // The editor is run through to destroy before the looper is idled, and the list screen
        // must still be started afterwards.
        setting.pause().stop().destroy();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NoDisturbListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void alarmKindsLeftBeforeTheyLoadKeepTheCloudChoice() {
        // The config list request fails, so the alarm kinds never load.
        StandInCloud.putError("thing.m.msg.notice.device.config.list", "NETWORK_ERROR", "offline");
        Intent intent = new Intent(app, AlarmListActivity.class).putExtra("deviceId", "d1").putExtra("serverType", "PHONE");
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back before the kinds have loaded must send no update, so the choice stored in the
        // cloud stays as it was.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInCloud.requests("thing.m.msg.notice.device.config.update").isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderScreenNamesTheCurrentHomeAndSendsItsId() throws Exception {
        // Two homes; the first one, 501 named Cottage, is expected to be the current home at
        // first.
        StandInCloud.putJson("sdk.home.list", "[{\"homeId\":501,\"name\":\"Cottage\"},{\"homeId\":502,\"name\":\"Flat\"}]");
        StandInCloud.putJson("thing.m.msg.notice.device.list", "{\"hasMore\":false,\"list\":[]}");
        Activity activity = Robolectric.buildActivity(AlarmPhoneSMSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current home's name is shown after a fixed label, and its id goes out as the text
        // gid.
        assertEquals(activity.getString(R.string.thing_current_family) + ":Cottage", ((TextView) activity.findViewById(R.id.tvFamily)).getText().toString());
        assertEquals("501", StandInCloud.requests("thing.m.msg.notice.device.list").get(0).postData.get("gid"));

        // the panel module makes the other home current
        UniHost.run(activity, "ThingPanelModule.initHome", "[{\"homeId\":502}]", System.out);
        // A fresh activity is built because the home is read when the screen is created; the
        // second device-list request then carries 502.
        activity = Robolectric.buildActivity(AlarmPhoneSMSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.thing_current_family) + ":Flat", ((TextView) activity.findViewById(R.id.tvFamily)).getText().toString());
        assertEquals("502", StandInCloud.requests("thing.m.msg.notice.device.list").get(1).postData.get("gid"));
    }

    @Test
    public void phoneReminderCannotBeTurnedOnWithoutPackage() {
        // One device with 1 of 3 notices on; the reminder duration 5 is answered by both the push
        // API and the message API.
        StandInCloud.putJson("thing.m.msg.notice.device.list", "{\"hasMore\":false,\"list\":[{\"deviceId\":\"d1\",\"name\":\"Door\",\"noticeNum\":1,\"allNoticeNum\":3}]}");
        StandInCloud.put("sdk.push.remind.get", "{\"noRepeatRemindDuration\":5}");
        StandInCloud.put("thing.m.msg.notice.remind.duration.get", com.alibaba.fastjson.JSON.parseObject("{\"noRepeatRemindDuration\":5}"));
        StandInCloud.put("thing.m.msg.notice.charge.code", "godzilla://pay_reminder");
        Intent intent = new Intent(app, AlarmPhoneSMSActivity.class).putExtra("tag", "TAG_ALARM_PHONE");
        Activity activity = Robolectric.buildActivity(AlarmPhoneSMSActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone package status 0 from setUp keeps the phone switch off even though the push
        // status answers true.
        assertFalse(SwitchUtils.isAlarmPhoneSwitch());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvDeviceList)).getAdapter().getItemCount());
        TextView open = activity.findViewById(R.id.tvOpenServer);
        assertEquals(activity.getString(R.string.thing_open_service), open.getText().toString());

        RecyclerView remind = activity.findViewById(R.id.rvRemindList);
        layout(remind);
        ((SwitchButton) remind.getLayoutManager().findViewByPosition(0).findViewById(R.id.sb_subtitle)).setChecked(true);
        // Turning the switch on without a package is refused: the held value stays off and no
        // status-set request goes out.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SwitchUtils.isAlarmPhoneSwitch());
        assertTrue(StandInCloud.requests("sdk.push.status.set").isEmpty());

        // Each tap on open service is expected to send one charge-code request.
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInCloud.requests("thing.m.msg.notice.charge.code").size());

        // The system reminder switch follows the push status and is on, and its list is expected
        // to show two rows.
        Activity system = Robolectric.buildActivity(AlarmSystemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SwitchUtils.isAlarmSystemSwitch());
        assertEquals(2, ((RecyclerView) system.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }
}
