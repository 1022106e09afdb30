// Stand-in for the vendor user SDK (its plug-ins and ThingHomeSdk.getUserInstance()): the logged-in
// user is the stand-in cloud's "sdk.user.info" data (none: nobody is logged in). Account calls are
// requests to the stand-in cloud (API names in stubs/README.md); a login or registration that the
// cloud answers with a user makes that user the logged-in one; logout() forgets the user and tells
// the logout listeners.
package com.calverex.sdk.user.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IThingUser;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.api.IUserDeviceInfoCallback;
import com.calverex.smart.android.user.api.IWhiteListCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.android.user.bean.WhiteList;
import com.calverex.smart.home.sdk.StandInSdkCall;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInUser implements IThingUserAggregationPlugin, IThingUserListenerPlugin, IThingUserCoreManager,
        IThingUser {
    public static final String USER_API = "sdk.user.info";
    public static final StandInUser INSTANCE = new StandInUser();

    private final List<ILogoutSuccessListener> logoutListeners = new CopyOnWriteArrayList<>();

    private StandInUser() {
    }

    @Override
    public IThingUserCoreManager getUserCoreManager() {
        return this;
    }

    @Override
    public User getUser() {
        Object data = StandInCloud.data(USER_API, null);
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), User.class);
    }

    @Override
    public boolean isLogin() {
        return getUser() != null;
    }

    @Override
    public void registerLogoutListener(ILogoutSuccessListener listener) {
        if (listener != null && !logoutListeners.contains(listener)) {
            logoutListeners.add(listener);
        }
    }

    @Override
    public void unRegisterLogoutListener(ILogoutSuccessListener listener) {
        logoutListeners.remove(listener);
    }

    /** Logs the user out: the cloud forgets the user and the logout listeners hear it. */
    public void logout() {
        StandInCloud.remove(USER_API);
        for (ILogoutSuccessListener listener : logoutListeners) {
            listener.logoutSuccess();
        }
    }

    @Override
    public String getSid() {
        User user = getUser();
        return user == null ? null : user.getSid();
    }

    private static Map<String, Object> post(Object... keyValues) {
        return StandInSdkCall.post(keyValues);
    }

    /** Asks the cloud for a user; a user in the answer becomes the logged-in one. */
    private void login(String api, Map<String, Object> post, Consumer<User> onSuccess,
                       BiConsumer<String, String> onError) {
        StandInSdkCall.object(api, post, JSONObject.class, answer -> {
            User user = answer == null ? null : answer.toJavaObject(User.class);
            if (user != null) {
                StandInCloud.put(USER_API, answer);
            }
            onSuccess.accept(user);
        }, onError);
    }

    @Override
    public void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback callback) {
        StandInSdkCall.object("sdk.user.whitelist", post(), WhiteList.class, callback::onSuccess, callback::onError);
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type,
                                           IResultCallback callback) {
        StandInSdkCall.result("sdk.user.code.send", post("userName", userName, "region", region, "countryCode",
                countryCode, "type", type), callback);
    }

    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                                      IResultCallback callback) {
        StandInSdkCall.result("sdk.user.code.check", post("userName", userName, "region", region, "countryCode",
                countryCode, "code", code, "type", type), callback);
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code,
                                         IRegisterCallback callback) {
        login("sdk.user.register.phone", post("countryCode", countryCode, "phone", phone, "passwd", passwd,
                "code", code), callback::onSuccess, callback::onError);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login("sdk.user.login.phone.password", post("countryCode", countryCode, "phone", phone, "passwd", passwd),
                callback::onSuccess, callback::onError);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        login("sdk.user.login.phone.code", post("countryCode", countryCode, "phone", phone, "code", code),
                callback::onSuccess, callback::onError);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd,
                                   IResetPasswordCallback callback) {
        StandInSdkCall.object("sdk.user.password.reset.phone", post("countryCode", countryCode, "phone", phone,
                "code", code, "newPasswd", newPasswd), Object.class, r -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.bind.email.code", post("countryCode", countryCode, "email", email), callback);
    }

    @Override
    public void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.bind.email", post("countryCode", countryCode, "email", email, "code", code,
                "sid", sid), callback);
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                         IRegisterCallback callback) {
        login("sdk.user.register.email", post("countryCode", countryCode, "email", email, "passwd", passwd,
                "code", code), callback::onSuccess, callback::onError);
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        login("sdk.user.login.email", post("countryCode", countryCode, "email", email, "passwd", passwd),
                callback::onSuccess, callback::onError);
    }

    @Override
    public void loginWithEmailCode(String countryCode, String email, String code, ILoginCallback callback) {
        login("sdk.user.login.email.code", post("countryCode", countryCode, "email", email, "code", code),
                callback::onSuccess, callback::onError);
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String emailCode, String newPasswd,
                                   IResetPasswordCallback callback) {
        StandInSdkCall.object("sdk.user.password.reset.email", post("countryCode", countryCode, "email", email,
                "code", emailCode, "newPasswd", newPasswd), Object.class, r -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void sendBindVerifyCode(String countryCode, String phoneNumber, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.bind.phone.code", post("countryCode", countryCode, "phone", phoneNumber),
                callback);
    }

    @Override
    public void bindMobile(String countryCode, String phoneNumber, String code, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.bind.phone", post("countryCode", countryCode, "phone", phoneNumber,
                "code", code), callback);
    }

    /** The cloud answers a user with the id of its home in the field "homeId". */
    @Override
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean isCreateHome,
                                       IUidLoginCallback callback) {
        StandInSdkCall.object("sdk.user.login.uid", post("countryCode", countryCode, "uid", uid, "passwd", passwd,
                "isCreateHome", isCreateHome), JSONObject.class, answer -> {
                    User user = answer == null ? null : answer.toJavaObject(User.class);
                    if (user != null) {
                        StandInCloud.put(USER_API, answer);
                    }
                    callback.onSuccess(user, answer == null ? 0 : answer.getLongValue("homeId"));
                }, callback::onError);
    }

    @Override
    public void changeUserName(String countryCode, String code, String sid, String userName,
                               IResultCallback callback) {
        StandInSdkCall.result("sdk.user.username.change", post("countryCode", countryCode, "code", code, "sid", sid,
                "userName", userName), callback);
    }

    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        StandInSdkCall.bool("sdk.user.avatar.upload", post("file", file.getAbsolutePath()), callback);
    }

    @Override
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.temp.unit", post("unit", unit.name()), callback);
    }

    @Override
    public void updateNickName(String name, IReNickNameCallback callback) {
        StandInSdkCall.object("sdk.user.nickname.update", post("nickName", name), Object.class,
                r -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        StandInSdkCall.result("sdk.user.timezone.update", post("timezoneId", timezoneId), callback);
    }

    /** Asks the cloud for the user's data again (API "sdk.user.info"). */
    @Override
    public void updateUserInfo(IResultCallback callback) {
        StandInSdkCall.result(USER_API, post(), callback);
    }

    @Override
    public void touristLogOut(ILogoutCallback callback) {
        logout(callback);
    }

    @Override
    public void logout(ILogoutCallback callback) {
        StandInSdkCall.object("sdk.user.logout", post(), Object.class, r -> {
            logout();
            callback.onSuccess();
        }, callback::onError);
    }

    @Override
    public void cancelAccount(IResultCallback callback) {
        StandInSdkCall.result("sdk.user.cancel", post(), callback);
    }

    @Override
    public void exportUserDeviceListInfo(List<String> devIds, IUserDeviceInfoCallback callback) {
        StandInSdkCall.list("sdk.user.device.export", post("devIds", devIds), Map.class,
                list -> callback.onSuccess(list == null ? null : new ArrayList<>(list)), callback::onError);
    }
}
