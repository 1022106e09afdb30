/*
 * Robolectric tests that drive the personal message core, the line-push device presenter and the
 * message container activity against StandInCloud, which is given an answer per API name and then
 * asked for the requests it received. Each test registers its answers first, then calls the code,
 * idles the main looper where results are posted back to it, and finally checks what the callbacks
 * or views received together with the version and post data of the recorded requests. setUp clears
 * StandInCloud so answers and recorded requests never carry over from one test to the next.
 */
package com.calverex.smart.message.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.message.MessageContainerActivity;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewAlarmMessageFragment;
import com.calverex.smart.message.base.adapter.ViewPagerAdapter;
import com.calverex.smart.message.base.presenter.line.LinePushedDevicePresenter;
import com.calverex.smart.message.base.view.ILinePushedDeviceListView;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.push.PushType;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCoreAndLineTest {

    @Before
    public void setUp() {
        // Clearing before each test keeps the recorded request lists starting at index zero, which
        // the get(0) and get(1) assertions rely on.
        StandInCloud.clear();
    }

    @Test
    public void messageCoreAsksTheCloudByVersionAndSource() {
        StandInCloud.putJson("thing.m.msg.list", "{\"totalCount\":1,\"datas\":[{\"id\":\"m1\",\"msgSrcId\":\"d1\"}]}");
        IThingSmartMessageCore core = PersonalMessageCore.newThingSmartMessageCore();
        // A one-element array lets the anonymous callback store a result the test method reads
        // later; no looper is idled before that read, so the test expects onSuccess to have run by
        // then.
        MessageListBean[] got = new MessageListBean[1];
        IThingDataCallback<MessageListBean> callback = new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                got[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        };
        // Both calls share one callback and differ only in offset and the last boolean; the test
        // expects the first to go out as API version 5.2 and the second as 5.1.
        core.getMsgListBySrcIdSplitEncryptImageKey(0, 20, 1, "d1", true, true, callback);
        core.getMsgListBySrcIdSplitEncryptImageKey(20, 20, 1, "d1", true, false, callback);
        List<StandInCloud.Request> requests = StandInCloud.requests("thing.m.msg.list");
        assertEquals("5.2", requests.get(0).version);
        assertEquals("5.1", requests.get(1).version);
        // Compared as an Integer through assertEquals(Object, Object), so the offset must sit in
        // postData as an int, not as text.
        assertEquals(20, requests.get(1).postData.get("offset"));
        assertEquals("m1", got[0].getDatas().get(0).getId());

        // The push core's duration setter receives this true, and onSuccess hands it back into
        // saved.
        StandInCloud.put("thing.m.msg.notice.remind.duration.set", true);
        Boolean[] saved = new Boolean[1];
        PersonalMessageCore.newThingSmartMessagePushCore().setNonRepeatRemindByType(PushType.PUSH_ALARM_SYSTEM, 10,
                new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        saved[0] = result;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        assertTrue(saved[0]);
        // The 10 passed as the duration must reach the cloud unchanged under
        // noRepeatRemindDuration.
        assertEquals(10, StandInCloud.requests("thing.m.msg.notice.remind.duration.set").get(0).postData.get("noRepeatRemindDuration"));
    }

    @Test
    public void linePushedDevicesAreLoadedAndTheRestSaved() {
        StandInCloud.putJson("thing.m.my.checked.push.device.list", "[{\"devId\":\"d1\",\"name\":\"Door\"},{\"devId\":\"d2\",\"name\":\"Window\"}]");
        StandInCloud.put("thing.m.my.checked.push.device.final.save", true);
        List<LinePushDeviceBean> shown = new ArrayList<>();
        boolean[] savedOk = {false};
        // The view only collects what the presenter pushes: loaded devices go into shown and a
        // successful save sets the flag, while removeItem is not exercised.
        LinePushedDevicePresenter presenter = new LinePushedDevicePresenter(RuntimeEnvironment.getApplication(), new ILinePushedDeviceListView() {
            @Override
            public void upDataDeviceList(List<LinePushDeviceBean> list) {
                shown.addAll(list);
            }

            @Override
            public void removeItem(LinePushDeviceBean bean) {
            }

            @Override
            public void savePushedDeviceSuccess() {
                savedOk[0] = true;
            }
        });
        presenter.getCheckedDeviceList();
        // The presenter's results reach the view through the main looper, so shown is still empty
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown.size());
        // Only d2 is kept, and the request must carry exactly that list as devIds.
        presenter.saveFinalPushDeviceList(Arrays.asList("d2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(savedOk[0]);
        assertEquals(Arrays.asList("d2"), StandInCloud.requests("thing.m.my.checked.push.device.final.save").get(0).postData.get("devIds"));
    }

    @Test
    public void packConfigGivesTheNewAlarmCenterTab() {
        // With both pack flags on, the test expects the first tab to be NewAlarmMessageFragment;
        // PackConfig keeps its values across tests, so they are set back to false at the end.
        PackConfig.put("is_protect_message_support", true);
        PackConfig.put("use_app_new_message_center", true);
        // One alarm message with a code and a time, which the alarm list turns into three rows.
        StandInCloud.putJson("thing.m.msg.list", "{\"totalCount\":1,\"datas\":[{\"id\":\"m1\",\"msgSrcId\":\"d1\",\"msgCode\":\"ipc_car\",\"time\":1700000000}]}");
        MessageContainerActivity activity = Robolectric.buildActivity(MessageContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScrollViewPager pager = activity.findViewById(R.id.vp_message);
        assertTrue(((ViewPagerAdapter) pager.getAdapter()).getItem(0) instanceof NewAlarmMessageFragment);
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // a day header, the alarm and the trailing entry
        assertEquals(3, list.getAdapter().getItemCount());
        // The alarm center's own load also goes out as version 5.2.
        assertEquals("5.2", StandInCloud.requests("thing.m.msg.list").get(0).version);
        PackConfig.put("is_protect_message_support", false);
        PackConfig.put("use_app_new_message_center", false);
    }
}
