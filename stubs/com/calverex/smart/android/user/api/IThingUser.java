// Stand-in for the vendor user SDK's account manager (ThingHomeSdk.getUserInstance(); served by no
// registry). Each call is a request to the in-process StandInCloud under "sdk.user.<call>" with its
// arguments as post data; an error answer goes to onError. A login or register answer is the User:
// it becomes the logged-in user (the cloud's data of "sdk.user.info"), which logout forgets. The
// error code USER_SESSION_INVALID also tells the need-login listener.
package com.calverex.smart.android.user.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.user.api.StandInUser;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.android.user.bean.WhiteList;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class IThingUser {
    public static final String SESSION_INVALID = "USER_SESSION_INVALID";

    private static INeedLoginListener needLoginListener;

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    private interface Done {
        void onSuccess(Object result);

        void onError(String code, String msg);
    }

    private static Map<String, Object> post(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void call(String call, Map<String, Object> post, Done done) {
        StandInCloud.Answer answer = StandInCloud.call("sdk.user." + call, "1.0", post, 0, true);
        if (answer.success) {
            done.onSuccess(answer.result);
            return;
        }
        if (SESSION_INVALID.equals(answer.errorCode) && needLoginListener != null) {
            needLoginListener.onNeedLogin(ThingSmartSdk.getApplication());
        }
        done.onError(answer.errorCode, answer.errorMsg);
    }

    private static Done result(IResultCallback callback) {
        return new Done() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        };
    }

    private static User loggedIn(Object result) {
        User user = JSON.parseObject(JSON.toJSONString(result), User.class);
        StandInCloud.put(StandInUser.USER_API, JSON.parseObject(JSON.toJSONString(user)));
        return user;
    }

    private static Done login(ILoginCallback callback) {
        return new Done() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(loggedIn(result));
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        };
    }

    private static Done register(IRegisterCallback callback) {
        return new Done() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(loggedIn(result));
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        };
    }

    private static Done plain(Runnable success, ErrorSink error) {
        return new Done() {
            @Override
            public void onSuccess(Object result) {
                success.run();
            }

            @Override
            public void onError(String code, String msg) {
                error.onError(code, msg);
            }
        };
    }

    private interface ErrorSink {
        void onError(String code, String msg);
    }

    public User getUser() {
        return StandInUser.INSTANCE.getUser();
    }

    public void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback callback) {
        call("whitelist", post(), new Done() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(JSON.parseObject(JSON.toJSONString(result), WhiteList.class));
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        call("sendVerifyCode", post("userName", userName, "region", region, "countryCode", countryCode, "type", type), result(callback));
    }

    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
        call("checkCode", post("userName", userName, "region", region, "countryCode", countryCode, "code", code, "type", type), result(callback));
    }

    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback) {
        call("registerWithPhone", post("countryCode", countryCode, "phone", phone, "passwd", passwd, "code", code), register(callback));
    }

    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback) {
        call("registerWithEmail", post("countryCode", countryCode, "email", email, "passwd", passwd, "code", code), register(callback));
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        call("loginWithPhonePassword", post("countryCode", countryCode, "phone", phone, "passwd", passwd), login(callback));
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        call("loginWithPhoneCode", post("countryCode", countryCode, "phone", phone, "code", code), login(callback));
    }

    /** With a password or a verification code (the cloud tells which it got). */
    public void loginWithEmail(String countryCode, String email, String passwdOrCode, ILoginCallback callback) {
        call("loginWithEmail", post("countryCode", countryCode, "email", email, "passwd", passwdOrCode), login(callback));
    }

    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean isCreateHome, IUidLoginCallback callback) {
        call("loginWithUid", post("countryCode", countryCode, "uid", uid, "passwd", passwd, "isCreateHome", isCreateHome), new Done() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(JSON.toJSONString(result));
                callback.onSuccess(loggedIn(json.get("user")), json.getLongValue("homeId"));
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback) {
        call("resetPhonePassword", post("countryCode", countryCode, "phone", phone, "code", code, "newPasswd", newPasswd),
                plain(callback::onSuccess, callback::onError));
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback) {
        call("resetEmailPassword", post("countryCode", countryCode, "email", email, "code", code, "newPasswd", newPasswd),
                plain(callback::onSuccess, callback::onError));
    }

    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        call("sendBindVerifyCode", post("countryCode", countryCode, "phone", phone), result(callback));
    }

    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        call("bindMobile", post("countryCode", countryCode, "phone", phone, "code", code), result(callback));
    }

    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        call("sendBindVerifyCodeWithEmail", post("countryCode", countryCode, "email", email), result(callback));
    }

    public void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback) {
        call("bindEmail", post("countryCode", countryCode, "email", email, "code", code, "sid", sid), result(callback));
    }

    public void changeUserName(String countryCode, String code, String sid, String userName, IResultCallback callback) {
        call("changeUserName", post("countryCode", countryCode, "code", code, "sid", sid, "userName", userName), result(callback));
    }

    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        if (file == null || !file.isFile()) {
            callback.onError("FILE_NOT_FOUND", "no such file: " + file);
            return;
        }
        call("uploadAvatar", post("fileName", file.getName(), "size", file.length()),
                plain(callback::onSuccess, callback::onError));
    }

    public void updateNickName(String name, IReNickNameCallback callback) {
        call("updateNickName", post("nickName", name), plain(() -> {
            User user = getUser();
            if (user != null) {
                user.setNickName(name);
                StandInCloud.put(StandInUser.USER_API, JSON.parseObject(JSON.toJSONString(user)));
            }
            callback.onSuccess();
        }, callback::onError));
    }

    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        call("setTempUnit", post("tempUnit", unit.name()), result(callback));
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        call("updateTimeZone", post("timezoneId", timezoneId), result(callback));
    }

    /** Reads the user again from the cloud ("sdk.user.info"). */
    public void updateUserInfo(IResultCallback callback) {
        if (getUser() == null) {
            callback.onError(SESSION_INVALID, "not logged in");
            return;
        }
        callback.onSuccess();
    }

    public void logout(ILogoutCallback callback) {
        call("logout", post(), plain(() -> {
            StandInUser.INSTANCE.logout();
            callback.onSuccess();
        }, callback::onError));
    }

    public void touristLogOut(ILogoutCallback callback) {
        logout(callback);
    }

    public void cancelAccount(IResultCallback callback) {
        call("cancelAccount", post(), new Done() {
            @Override
            public void onSuccess(Object result) {
                StandInUser.INSTANCE.logout();
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
