/*
 * Tests the message center: the new alarm list, the router entry, the details of one source, the
 * alarm list adapter on its own, and the push alarm pop-up. setUp primes "thing.m.msg.list" with
 * three messages. m1 and m2 share source d1 and are 60 apart, while m3, from d2, lies two days
 * earlier. Batch read and delete are primed to answer true. Several tests check what was sent
 * through StandInCloud.requests(...).postData and count rows in the adapters, where day headers
 * and a trailing entry join the messages.
 */
package com.calverex.smart.message.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.message.MessageContainerActivity;
import com.calverex.smart.message.base.activity.message.MessageDetailsActivity;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewAlarmMessageListAdapter;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.pushcenter.view.PushAlarmActivity;
import com.calverex.smart.message.base.widget.calendar.ThingToolCalendarView;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.ScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static final long DAY1 = 1700000000L;
    /**
     * 2 * 24 * 3600 = 172800 seconds, so m3's time falls two days before m1's and gets its own day
     * header.
     */
    private static final long DAY2 = DAY1 - 2 * 24 * 3600;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInCloud.clear();
        // m1 is the only unread one and the only one with a msgCode; m2 is 60 earlier than m1 with
        // the same source and text.
        StandInCloud.putJson("thing.m.msg.list", "{\"totalCount\":3,\"datas\":["
                + "{\"id\":\"m1\",\"msgSrcId\":\"d1\",\"msgType\":1,\"msgTypeContent\":\"Motion\",\"msgContent\":\"Front door\",\"time\":" + DAY1 + ",\"hasNotRead\":true,\"msgCode\":\"ipc_human\"},"
                + "{\"id\":\"m2\",\"msgSrcId\":\"d1\",\"msgType\":1,\"msgTypeContent\":\"Motion\",\"msgContent\":\"Front door\",\"time\":" + (DAY1 - 60) + "},"
                + "{\"id\":\"m3\",\"msgSrcId\":\"d2\",\"msgType\":1,\"msgTypeContent\":\"Smoke\",\"msgContent\":\"Kitchen\",\"time\":" + DAY2 + "}]}");
        // Marking read and deleting both report success, so the lists reload instead of failing.
        StandInCloud.put("thing.m.msg.read.batch", true);
        StandInCloud.put("sdk.message.delete", true);
    }

    /**
     * Exact 1000x4000 specs give the list room to bind every row; the idle runs anything the
     * binding posted.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(com.calverex.smart.uispecs.R.id.toolbar_title)).getText().toString();
    }

    /** The message center with the new alarm list as its first tab (the pack configuration of the cloud guard). */
    private MessageContainerActivity newAlarmList() {
        // The flags must hold while the activity is built so the new alarm list becomes the first
        // tab; they are turned back off afterwards so the other tests build the default message
        // center.
        PackConfig.put("is_protect_message_support", true);
        PackConfig.put("use_app_new_message_center", true);
        MessageContainerActivity activity = Robolectric.buildActivity(MessageContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PackConfig.put("is_protect_message_support", false);
        PackConfig.put("use_app_new_message_center", false);
        return activity;
    }

    @Test
    public void newAlarmListDateFilterReadsTheDays() {
        MessageContainerActivity activity = newAlarmList();
        activity.findViewById(R.id.ll_date_select).performClick();
        ThingToolCalendarView calendar = activity.findViewById(R.id.day_picker_view);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2023, Calendar.NOVEMBER, 12);
        calendar.selectDay(day.getTime());
        day.set(2023, Calendar.NOVEMBER, 14);
        // The two selectDay calls give the start and the end of the range, and confirming writes
        // both as month/day joined by a dash.
        calendar.selectDay(day.getTime());
        activity.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("11/12-11/14", ((TextView) activity.findViewById(R.id.date_selector_tv)).getText().toString());
    }

    @Test
    public void newAlarmListDeletesTheCheckedAlarms() {
        MessageContainerActivity activity = newAlarmList();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        layout(list);
        // The edit icon sits in the sticky head, not in the list rows.
        activity.findViewById(R.id.fl_sticky_head).findViewById(R.id.iv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_message_delete_select).getVisibility());
        // the edit bar's appearance laid the screen out anew: the list shows all its rows again
        layout(list);
        // Child 0 is the day header, so children 1 and 2 are m1 and m2.
        list.getChildAt(1).findViewById(R.id.cl_content).performClick();
        list.getChildAt(2).findViewById(R.id.cl_content).performClick();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ids go out in row order in the first delete request.
        assertEquals(Arrays.asList("m1", "m2"), StandInCloud.requests("sdk.message.delete").get(0).postData.get("ids"));
        // reloaded from the cloud: a day header, m3 and the trailing entry
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_message_delete_select).getVisibility());
    }

    @Test
    public void messageCenterShowsItsTabsAndTheMessages() {
        // Routes through the application context; its shadow records the started intent, which the
        // test then uses to build the activity.
        UrlRouter.execute(app, UrlRouter.getScheme() + "://messageCenter");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageContainerActivity.class.getName(), intent.getComponent().getClassName());
        MessageContainerActivity activity = Robolectric.buildActivity(MessageContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScrollViewPager pager = activity.findViewById(R.id.vp_message);
        // The container holds three tabs, and the alarm tab's title shows.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.message_center_alarm), title(activity));
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // two day headers and three messages
        assertEquals(5, list.getAdapter().getItemCount());
        // Converted to a string so the check passes whether msgType was sent as a number or as
        // text.
        assertEquals("1", String.valueOf(StandInCloud.requests("thing.m.msg.list").get(0).postData.get("msgType")));
    }

    @Test
    public void detailsOfOneSourceEditAndDelete() {
        // Type 1 and source d1 limit the list request to that source, as the msgSrcId check shows.
        Intent intent = new Intent(app, MessageDetailsActivity.class).putExtra("type", 1).putExtra("msg_src_id", "d1");
        MessageDetailsActivity activity = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d1", StandInCloud.requests("thing.m.msg.list").get(0).postData.get("msgSrcId"));
        assertEquals(activity.getString(R.string.message_center_alarm), title(activity));
        RecyclerView list = activity.findViewById(R.id.rv_message);
        layout(list);
        // A long press on a message row enters edit mode, which shows the toolbar's done text.
        list.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView done = activity.getToolBar().findViewById(com.calverex.smart.uispecs.R.id.tv_right_color);
        assertEquals(View.VISIBLE, done.getVisibility());
        // In edit mode a plain click checks the row, and delete then sends exactly one request.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInCloud.requests("sdk.message.delete").size());

        // Without the type extra the details screen finishes straight away.
        MessageDetailsActivity noType = Robolectric.buildActivity(MessageDetailsActivity.class, new Intent(app, MessageDetailsActivity.class)).setup().get();
        assertTrue(noType.isFinishing());
    }

    @Test
    public void alarmListGroupsDaysAndDeletesTheSourceOfTheChecked() {
        // Turns the primed response into JSON text, takes its datas array and parses that into
        // MessageBean objects, so the adapter sees the same three messages.
        List<MessageBean> messages = JSON.parseArray(JSON.toJSONString(JSON.parseObject(
                (String) JSON.toJSONString(StandInCloud.data("thing.m.msg.list", null))).getJSONArray("datas")), MessageBean.class);
        List<MessageStatusBean> rows = new ArrayList<>();
        for (MessageBean message : messages) {
            rows.add(new MessageStatusBean(NewAlarmMessageListAdapter.TYPE_MESSAGE_ALARM, message));
        }
        // The adapter gets a handler on the main looper.
        NewAlarmMessageListAdapter adapter = new NewAlarmMessageListAdapter(new Handler(Looper.getMainLooper()));
        adapter.setData(rows, "Alarms");
        // header, m1, m2, header, m3, and the trailing entry
        assertEquals(6, adapter.getData().size());
        assertEquals(NewAlarmMessageListAdapter.TYPE_DAY, adapter.getData().get(3).getType());

        // Row 0 is the first day header, so row 1 is m1.
        adapter.getData().get(1).setChecked(true);
        adapter.deleteChecked(NewAlarmMessageListAdapter.TYPE_MESSAGE_ALARM);
        // m2 has the same source as the checked m1 and goes with it
        for (MessageStatusBean row : adapter.getData()) {
            if (row.getType() != NewAlarmMessageListAdapter.TYPE_DAY) {
                assertEquals("d2", row.getData().getMsgSrcId());
            }
        }
    }

    @Test
    public void alarmPopUpShowsTheAlarmAndOpensItsHome() {
        // The family lookup answers with gid 0 and name Home for the device.
        StandInCloud.putJson("thing.m.device.family.get", "{\"gid\":0,\"name\":\"Home\"}");
        Intent intent = new Intent(app, PushAlarmActivity.class).putExtra("title", "Smoke alarm")
                .putExtra("deviceName", "Kitchen sensor").putExtra("eventType", "Smoke").putExtra("gName", "Home")
                .putExtra("time", "12:00").putExtra("devId", "d2").putExtra("link", "thingSmart://messageCenter");
        PushAlarmActivity activity = Robolectric.buildActivity(PushAlarmActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smoke alarm", ((TextView) activity.findViewById(com.calverex.smart.pushcenter.R.id.tv_title)).getText().toString());
        RecyclerView rows = activity.findViewById(com.calverex.smart.pushcenter.R.id.id_recycler);
        // The pop-up lists four rows for the alarm extras.
        assertEquals(4, rows.getAdapter().getItemCount());
        activity.findViewById(com.calverex.smart.pushcenter.R.id.btn_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The jump button looks up the family of device d2, finishes the pop-up and follows the
        // link into the message center.
        assertEquals("d2", StandInCloud.requests("thing.m.device.family.get").get(0).postData.get("devId"));
        assertTrue(activity.isFinishing());
        assertEquals(MessageContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StandInCloud.requests("thing.m.device.family.get").isEmpty());
    }
}
