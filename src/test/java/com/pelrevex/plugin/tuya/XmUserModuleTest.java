/*
 * Runs the user module through UniHost with canned StandInCloud answers: phone-password login,
 * email binding, logout, email-code login and a refused login. The session from login is shared
 * state: binding reads its sid, and logout or a refused login must leave ThingHomeSdk with no
 * user. Replies are stored as fastjson strings in firing order. The cloud's answers and recorded
 * requests are cleared after each test.
 */
package com.pelrevex.plugin.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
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
public class XmUserModuleTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Keep-alive replies get a keep prefix so they stay distinguishable in failure messages. The
     * assertions use contains, so either kind of reply passes.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add("keep " + JSON.toJSONString(data));
        }
    };

    @After
    public void clearCloud() {
        StandInCloud.clear();
    }

    private UniModule module() throws Exception {
        return UniHost.create("XmUserModule", Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void loginThenBindThenLogout() throws Exception {
        // The login answer supplies the sid s9 that the bind request is expected to reuse.
        StandInCloud.putJson("sdk.user.login.phone.password", "{\"uid\":\"u9\",\"sid\":\"s9\",\"nickName\":\"Ann\"}");
        StandInCloud.putJson("sdk.user.bind.email", "true");
        StandInCloud.putJson("sdk.user.logout", "true");
        UniModule module = module();

        // The three calls share one module, so the session from the login is still there when
        // binding runs.
        UniHost.invoke(module, "loginWithPhonePassword", "[{\"countryCode\":\"47\",\"phone\":\"5550100\",\"passwd\":\"pw\"}]", callback);
        UniHost.invoke(module, "bindEmail", "[{\"countryCode\":\"47\",\"email\":\"a@b.no\",\"code\":\"1234\"}]", callback);
        UniHost.invoke(module, "logout", "[]", callback);

        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true") && answers.get(0).contains("\"uid\":\"u9\""));
        assertTrue(answers.get(1), answers.get(1).contains("\"success\":true"));
        // The bind request has to carry the sid from the earlier login answer, which ties binding
        // to the login before it.
        assertEquals("s9", StandInCloud.requests("sdk.user.bind.email").get(0).postData.get("sid"));
        assertTrue(answers.get(2), answers.get(2).contains("\"success\":true"));
        // After logout the SDK is expected to hold no user at all.
        assertNull(ThingHomeSdk.getUserInstance().getUser());
    }

    @Test
    public void bindingNeedsALoggedInUser() throws Exception {
        // No login precedes this call on the fresh module, so there is no session to bind to.
        UniHost.invoke(module(), "bindEmail", "[{\"countryCode\":\"47\",\"email\":\"a@b.no\",\"code\":\"1234\"}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":false"));
        // The refusal has to happen before any request goes out: StandInCloud recorded nothing.
        assertTrue(StandInCloud.requests().isEmpty());
    }

    @Test
    public void emailCodeLoginSendsTheCode() throws Exception {
        StandInCloud.putJson("sdk.user.login.email.code", "{\"uid\":\"u7\",\"sid\":\"s7\"}");
        UniHost.invoke(module(), "loginWithEmailCode", "[{\"countryCode\":\"47\",\"email\":\"a@b.no\",\"code\":\"1234\"}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true") && answers.get(0).contains("\"uid\":\"u7\""));
        // The verification code from the argument has to reach the login request unchanged.
        assertEquals("1234", StandInCloud.requests("sdk.user.login.email.code").get(0).postData.get("code"));
    }

    @Test
    public void refusedLoginIsPassedOn() throws Exception {
        // The login is answered with an error code instead of a user.
        StandInCloud.putError("sdk.user.login.phone.password", "USER_PASSWD_WRONG", "wrong password");
        UniHost.invoke(module(), "loginWithPhonePassword", "[{\"countryCode\":\"47\",\"phone\":\"5550100\",\"passwd\":\"x\"}]", callback);
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":false") && answers.get(0).contains("USER_PASSWD_WRONG"));
        // A refused login must not leave a user behind in the SDK.
        assertNull(ThingHomeSdk.getUserInstance().getUser());
    }
}
