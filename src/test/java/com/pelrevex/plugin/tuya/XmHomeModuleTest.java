/*
 * Drives the home module through UniHost against canned StandInCloud answers, then checks the
 * callback answers and the requests the module sent. Each test builds the module on a fresh
 * Robolectric activity and passes its arguments as a JSON array string. Every callback payload is
 * stored as its fastjson string, so the assertions are substring checks. The StandInCloud answers
 * and recorded requests are cleared after each test.
 */
package com.pelrevex.plugin.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniHost;
import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
public class XmHomeModuleTest {
    /**
     * Replies to calls, in the order the callbacks fired; index 0 belongs to the first call that
     * answered.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Home-change events from the registered listener, kept apart from replies so that events can
     * be counted exactly.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Both callback paths append the same way, so a reply sent with keep-alive is recorded like a
     * one-shot reply.
     */
    private JSCallback sink(List<String> into) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                into.add(JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                into.add(JSON.toJSONString(data));
            }
        };
    }

    @After
    public void clearCloud() {
        // The StandInCloud calls are static, so canned answers and recorded requests would carry
        // into the next test if they were not dropped here.
        StandInCloud.clear();
    }

    private UniModule module() throws Exception {
        return UniHost.create("XmHomeModule", Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void createdHomeIsAnnouncedAndListed() throws Exception {
        StandInCloud.putJson("sdk.home.create", "{\"homeId\":5,\"name\":\"Flat\"}");
        StandInCloud.putJson("sdk.home.list", "[{\"homeId\":5,\"name\":\"Flat\"}]");
        UniModule module = module();
        // The listener is registered first so that the home created next can be announced to
        // events.
        UniHost.invoke(module, "registerThingHomeChangeListener", "[]", sink(events));
        UniHost.invoke(module, "createHome", "[{\"name\":\"Flat\",\"lon\":10.7,\"lat\":59.9,\"rooms\":[\"Kitchen\",\"Hall\"]}]", sink(answers));
        UniHost.invoke(module, "queryHomeList", "[]", sink(answers));
        // This reply lands at index 2 of answers and is not checked; only indexes 0 and 1 are.
        UniHost.invoke(module, "unRegisterThingHomeChangeListener", "[]", sink(answers));

        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true") && answers.get(0).contains("\"homeId\":5"));
        // The rooms argument has to reach the create request as the same JSON array, with its
        // order kept.
        assertEquals("[\"Kitchen\",\"Hall\"]", JSON.toJSONString(StandInCloud.requests("sdk.home.create").get(0).postData.get("rooms")));
        assertTrue(answers.get(1), answers.get(1).contains("\"name\":\"Flat\""));
        // Exactly one event is expected: creating one home is announced once, and listing or
        // unregistering adds none.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("onHomeAdded") && events.get(0).contains("\"homeId\":5"));
    }

    @Test
    public void roomsAndMembers() throws Exception {
        StandInCloud.putJson("sdk.home.room.add", "{\"roomId\":9,\"name\":\"Study\"}");
        // The member list is answered with an error code and message instead of data.
        StandInCloud.putError("sdk.member.list", "NO_PERMISSION", "not an admin");
        UniModule module = module();
        UniHost.invoke(module, "addRoom", "[{\"homeId\":5,\"name\":\"Study\"}]", sink(answers));
        UniHost.invoke(module, "queryMemberList", "[{\"homeId\":5}]", sink(answers));
        assertTrue(answers.get(0), answers.get(0).contains("\"roomId\":9"));
        // The refusal has to come back as a failed answer that still carries the cloud's error
        // code.
        assertTrue(answers.get(1), answers.get(1).contains("\"success\":false") && answers.get(1).contains("NO_PERMISSION"));
    }
}
