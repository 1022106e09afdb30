/*
 * Exposes account operations to JavaScript through a bridge module: sending and checking
 * verification codes, registering, logging in by phone, email or uid, resetting passwords, binding
 * a phone or email, and editing the profile, temperature unit and time zone. Most methods follow
 * the same path. They drop the call when the callback is null, read string fields from the
 * incoming JSON object, and reject the first empty one with a message. Then they hand the values
 * to the user instance of ThingHomeSdk and turn its asynchronous success or error into a Result.
 * The class keeps no state of its own. Session state lives in the SDK, and bindEmail and
 * changeUserName need a logged-in user whose sid is set.
 */
package com.pelrevex.plugin.tuya;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.api.IWhiteListCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.android.user.bean.WhiteList;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.TempUnitEnum;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;

/**
 * Holds no fields, so calls on one instance share nothing except what the SDK keeps. Two calls
 * made at the same time each get their own anonymous SDK callback and report back to their own JS
 * callback.
 */
public class XmUserModule extends UniModule {

    /**
     * Takes no arguments and returns the SDK's WhiteList object as the Result data on success. The
     * uiThread = true flag asks the bridge to run the method on the UI thread.
     */
    @UniJSMethod(uiThread = true)
    public void getWhiteListWhoCanSendMobileCodeSuccess(UniJSCallback callback) {
        ThingHomeSdk.getUserInstance().getWhiteListWhoCanSendMobileCodeSuccess(new IWhiteListCallback() {
            @Override
            public void onSuccess(WhiteList whiteList) {
                callback.invoke(new Result<>(true, "onSuccess", whiteList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Every SDK error handler in this class builds the same object, {"code":
                // errorCode, "error": errorMessage}, and sends it with the message "onError". A JS
                // caller can therefore read failures from SDK calls in one way. Failures from
                // local validation carry only a text message.
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 发送验证Code
     */
    @UniJSMethod
    public void sendVerifyCodeWithUserName(JSONObject jsonObject, UniJSCallback callback) {
        // A null callback leaves nowhere to report a result, so the method returns before any
        // validation or SDK call. The caller then gets no reply at all.
        if (callback == null) {
            return;
        }
        // A null object and an empty {} get the same message. An object that has only unrelated
        // keys passes this check and fails on the first required field instead.
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // With fastjson, getString returns null for a missing key and converts non-string values
        // to text. For example, "userName": 138 becomes "138". TextUtils.isEmpty rejects null and
        // "" but accepts whitespace such as " ". Checks run in order and stop at the first
        // failure, so {"countryCode":"86"} is reported as a missing userName.
        String userName = jsonObject.getString("userName");
        if (TextUtils.isEmpty(userName)) {
            callback.invoke(new Result<>(false, "userName不能为空"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        // region is never validated. A missing key passes null straight through to the SDK.
        String region = jsonObject.getString("region");
        // getIntValue yields 0 when "type" is absent or null, so omitting it sends type 0 rather
        // than raising an error.
        int type = jsonObject.getIntValue("type");

        // The SDK takes the arguments in the order userName, region, countryCode, type, which is
        // not the order they are read above. Keep that order when editing.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, region, countryCode, type, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }

            @Override
            public void onSuccess() {
                // Success carries no data, only the fixed message "onSuccess".
                callback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * @description 校验Code
     */
    @UniJSMethod
    public void checkCodeWithUserName(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String userName = jsonObject.getString("userName");
        if (TextUtils.isEmpty(userName)) {
            callback.invoke(new Result<>(false, "userName不能为空"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        // region is read between the countryCode and code checks but is not itself checked. As a
        // result, a missing region never produces an error message here.
        String region = jsonObject.getString("region");
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        int type = jsonObject.getIntValue("type");

        // The argument order is userName, region, countryCode, code, type. An omitted type reaches
        // the SDK as 0, the same as in sendVerifyCodeWithUserName.
        ThingHomeSdk.getUserInstance().checkCodeWithUserName(userName, region, countryCode, code, type, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * @description 手机号码注册
     */
    @UniJSMethod
    public void registerAccountWithPhone(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        // This method and sendBindVerifyCode/bindMobile read the number from the key
        // "phoneNumber", while the phone login and reset methods read it from "phone". A JS caller
        // must use the key each method expects.
        String phoneNumber = jsonObject.getString("phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.invoke(new Result<>(false, "phoneNumber不能为空"));
            return;
        }
        String passwd = jsonObject.getString("passwd");
        if (TextUtils.isEmpty(passwd)) {
            callback.invoke(new Result<>(false, "passwd不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }

        // On success the SDK's User object is returned as the Result data, so the caller receives
        // the new account without a separate lookup.
        ThingHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, phoneNumber, passwd, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 手机号密码登录
     */
    @UniJSMethod
    public void loginWithPhonePassword(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        // The key here is "phone", not "phoneNumber". Checks stop at the first empty field in the
        // order countryCode, phone, passwd.
        String phone = jsonObject.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            callback.invoke(new Result<>(false, "phone不能为空"));
            return;
        }
        String passwd = jsonObject.getString("passwd");
        if (TextUtils.isEmpty(passwd)) {
            callback.invoke(new Result<>(false, "passwd不能为空"));
            return;
        }

        // The login result arrives asynchronously. The callback is invoked once, with the User on
        // success or the code/error object on failure.
        ThingHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, phone, passwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 短信验证码登录
     */
    @UniJSMethod
    public void loginWithPhone(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String phone = jsonObject.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            callback.invoke(new Result<>(false, "phone不能为空"));
            return;
        }
        // The code is only checked for being non-empty. Whether it matches the one sent to the
        // phone is decided by the SDK, whose rejection comes back through onError.
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }

        // Same success and error shape as the password login, but with the SMS code in place of
        // the password.
        ThingHomeSdk.getUserInstance().loginWithPhone(countryCode, phone, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // user: 用户对象
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 重置密码
     */
    @UniJSMethod
    public void resetPhonePassword(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String phone = jsonObject.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            callback.invoke(new Result<>(false, "phone不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // newPasswd is checked last, so a request that is missing both code and newPasswd reports
        // only the code.
        String newPasswd = jsonObject.getString("newPasswd");
        if (TextUtils.isEmpty(newPasswd)) {
            callback.invoke(new Result<>(false, "newPasswd不能为空"));
            return;
        }

        // IResetPasswordCallback's onSuccess has no arguments, so no user data is returned after a
        // reset.
        ThingHomeSdk.getUserInstance().resetPhonePassword(countryCode, phone, code, newPasswd, new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 发送绑定邮箱验证码
     */
    @UniJSMethod
    public void sendBindVerifyCodeWithEmail(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        // Only presence is checked. The email's format is left to the SDK, which reports a
        // malformed address through onError.
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }

        // The SDK takes the countryCode and the email. Neither this method nor bindEmail links the
        // two calls itself.
        ThingHomeSdk.getUserInstance().sendBindVerifyCodeWithEmail(countryCode, email, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 绑定邮箱
     */
    @UniJSMethod
    public void bindEmail(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // The login check comes after field validation, so a logged-out caller who also omits a
        // field is told about the field first. getUser reads the SDK's cached session, and null
        // means no one is logged in.
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user == null) {
            callback.invoke(new Result<>(false, "用户未登录，无法获取用户信息"));
            return;
        }
        // The session id is taken from the cached user rather than from the JSON input. An expired
        // session that still has a non-empty sid passes this check, and the SDK then reports the
        // problem through onError.
        String sid = user.getSid();
        if (TextUtils.isEmpty(sid)) {
            callback.invoke(new Result<>(false, "获取sId失败，请重新登录"));
            return;
        }

        // The argument order is countryCode, email, code, sid. The sid comes last even though it
        // was obtained after the other values.
        ThingHomeSdk.getUserInstance().bindEmail(countryCode, email, code, sid, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 邮箱注册
     */
    @UniJSMethod
    public void registerAccountWithEmail(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }
        // An empty passwd is rejected here, but there is no check of length or strength. Any
        // further rules are left to the SDK.
        String passwd = jsonObject.getString("passwd");
        if (TextUtils.isEmpty(passwd)) {
            callback.invoke(new Result<>(false, "passwd不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // Returns the registered User as data, in the same way as registerAccountWithPhone.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail(countryCode, email, passwd, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 密码登录接口
     */
    @UniJSMethod
    public void loginWithEmail(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }
        String passwd = jsonObject.getString("passwd");
        if (TextUtils.isEmpty(passwd)) {
            callback.invoke(new Result<>(false, "passwd不能为空"));
            return;
        }
        // Returns the logged-in User as data. A wrong password comes back as the standard
        // code/error object.
        ThingHomeSdk.getUserInstance().loginWithEmail(countryCode, email, passwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // user: 用户对象
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 使用邮箱验证码登录
     */
    @UniJSMethod
    public void loginWithEmailCode(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // Takes the same keys as loginWithEmail, except that "code" replaces "passwd".
        ThingHomeSdk.getUserInstance().loginWithEmailCode(countryCode, email, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 重置邮箱密码
     */
    @UniJSMethod
    public void resetEmailPassword(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String email = jsonObject.getString("email");
        if (TextUtils.isEmpty(email)) {
            callback.invoke(new Result<>(false, "email不能为空"));
            return;
        }
        // This method reads the verification code from the key "emailCode". Every other method
        // that takes a code reads it from "code".
        String emailCode = jsonObject.getString("emailCode");
        if (TextUtils.isEmpty(emailCode)) {
            callback.invoke(new Result<>(false, "emailCode不能为空"));
            return;
        }
        String newPasswd = jsonObject.getString("newPasswd");
        if (TextUtils.isEmpty(newPasswd)) {
            callback.invoke(new Result<>(false, "newPasswd不能为空"));
            return;
        }

        ThingHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, emailCode, newPasswd, new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 发送绑定手机验证码
     */
    @UniJSMethod
    public void sendBindVerifyCode(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String phoneNumber = jsonObject.getString("phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.invoke(new Result<>(false, "phoneNumber不能为空"));
            return;
        }

        // Only countryCode and phoneNumber are sent. No session is looked up here, unlike
        // bindEmail.
        ThingHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phoneNumber, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 绑定手机
     */
    @UniJSMethod
    public void bindMobile(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String phoneNumber = jsonObject.getString("phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.invoke(new Result<>(false, "phoneNumber不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // bindMobile passes no sid, so it does not need the cached-user check that bindEmail and
        // changeUserName perform.
        ThingHomeSdk.getUserInstance().bindMobile(countryCode, phoneNumber, code, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    /**
     * @description 使用 UID 登录
     */
    @UniJSMethod
    public void loginOrRegisterWithUid(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String uid = jsonObject.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            callback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }
        String passwd = jsonObject.getString("passwd");
        if (TextUtils.isEmpty(passwd)) {
            callback.invoke(new Result<>(false, "passwd不能为空"));
            return;
        }
        // getBooleanValue returns false when "isCreateHome" is missing, so home creation is
        // opt-in.
        boolean isCreateHome = jsonObject.getBooleanValue("isCreateHome");

        // The try block only catches an exception thrown while the SDK call is being started on
        // this thread. Errors reported later arrive through onError.
        try {
            ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, passwd, isCreateHome, new IUidLoginCallback() {
                @Override
                public void onSuccess(User user, long homeId) {
                    // The homeId supplied by the SDK is dropped, and only the User reaches
                    // JavaScript. A caller that needs the new home's id must obtain it some other
                    // way.
                    callback.invoke(new Result<>(true, "onSuccess", user));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    JSONObject json = new JSONObject();
                    json.put("code", errorCode);
                    json.put("error", errorMessage);
                    callback.invoke(new Result<>(false, "onError", json));
                }
            });
        } catch (Exception e) {
            // This failure uses the exception's own message, which can be null, instead of the
            // code/error object, so JS sees a different shape from the one used by onError.
            callback.invoke(new Result<>(false, e.getMessage()));
        }
    }

    @UniJSMethod
    public void changeUserName(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String countryCode = jsonObject.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            callback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String userName = jsonObject.getString("userName");
        if (TextUtils.isEmpty(userName)) {
            callback.invoke(new Result<>(false, "userName不能为空"));
            return;
        }
        String code = jsonObject.getString("code");
        if (TextUtils.isEmpty(code)) {
            callback.invoke(new Result<>(false, "code不能为空"));
            return;
        }
        // Like bindEmail, this needs a logged-in user with a non-empty sid. The session is checked
        // after countryCode, userName and code are validated.
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user == null) {
            callback.invoke(new Result<>(false, "用户未登录，无法获取用户信息"));
            return;
        }
        String sid = user.getSid();
        if (TextUtils.isEmpty(sid)) {
            callback.invoke(new Result<>(false, "获取sId失败，请重新登录"));
            return;
        }
        // The SDK argument order is countryCode, code, sid, userName, so the new name comes last,
        // unlike the order in which it is read.
        ThingHomeSdk.getUserInstance().changeUserName(countryCode, code, sid, userName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }

            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    @UniJSMethod
    public void uploadUserAvatar(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // The path is used as given and is not resolved against any base directory, so it must
        // point to the file as this process sees it.
        String filePath = jsonObject.getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            callback.invoke(new Result<>(false, "filePath不能为空"));
            return;
        }
        File file = new File(filePath);
        // A missing file is rejected before the directory test because File.isDirectory also
        // returns false for a path that does not exist. Without this check such a path would reach
        // the SDK.
        if (!file.exists()) {
            callback.invoke(new Result<>(false, "文件不存在"));
            return;
        }
        // Only existence and not-a-directory are checked. Readability, size and image type are
        // left to the SDK.
        if (file.isDirectory()) {
            callback.invoke(new Result<>(false, "不能是文件夹"));
            return;
        }

        // IBooleanCallback's onSuccess takes no arguments, so no avatar URL or updated user is
        // returned.
        ThingHomeSdk.getUserInstance().uploadUserAvatar(file, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void setTempUnit(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String unit = jsonObject.getString("unit");
        if (TextUtils.isEmpty(unit)) {
            callback.invoke(new Result<>(false, "unit不能为空"));
            return;
        }
        // valueOf needs the exact, case-sensitive name of a TempUnitEnum constant. Any other
        // string throws IllegalArgumentException. That exception is caught here and its message
        // is passed back through the callback.
        TempUnitEnum e;
        try {
            e = TempUnitEnum.valueOf(unit);
        } catch (IllegalArgumentException ex) {
            callback.invoke(new Result<>(false, ex.getMessage()));
            return;
        }
        // Only a successfully resolved constant reaches this line. The SDK's own failure still
        // uses the standard code/error shape.
        ThingHomeSdk.getUserInstance().setTempUnit(e, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void updateNickName(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // Only emptiness is checked. Length or character limits on the nickname are left to the
        // SDK.
        String name = jsonObject.getString("name");
        if (TextUtils.isEmpty(name)) {
            callback.invoke(new Result<>(false, "name不能为空"));
            return;
        }
        ThingHomeSdk.getUserInstance().updateNickName(name, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void updateTimeZone(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // timezoneId is passed through as text without local format checks, so an unknown id can
        // only be rejected through the SDK's onError.
        String timezoneId = jsonObject.getString("timezoneId");
        if (TextUtils.isEmpty(timezoneId)) {
            callback.invoke(new Result<>(false, "timezoneId不能为空"));
            return;
        }
        ThingHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void setLatAndLong(JSONObject jsonObject, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // Neither value is checked, so missing keys send null to the SDK. Numbers in the JSON,
        // such as 31.2, are converted to strings by getString.
        String lat = jsonObject.getString("lat");
        String lon = jsonObject.getString("lon");
        // This is a static call that returns nothing, so there is no SDK outcome to wait for.
        ThingSdk.setLatAndLong(lat, lon);
        // Success is reported straight away whatever the values were. A null or malformed
        // coordinate still produces "onSuccess".
        callback.invoke(new Result<>(true, "onSuccess"));
    }

    /**
     * Takes only a callback and refreshes the logged-in user's profile from the SDK.
     */
    @UniJSMethod
    public void updateUserInfo(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        ThingHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
            @Override
            public void onSuccess() {
                // The SDK's onSuccess carries no data, so the refreshed user is read back from its
                // cache after the refresh has finished. Reading it before the call returned would
                // give the old profile.
                User user = ThingHomeSdk.getUserInstance().getUser();
                callback.invoke(new Result<>(true, "onSuccess", user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void touristLogOut(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // Has the same callback shape as logout but goes through the SDK's touristLogOut entry
        // point.
        ThingHomeSdk.getUserInstance().touristLogOut(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void logout(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // No local state needs clearing, because the session is held in the SDK. After success,
        // getUser-based checks such as those in bindEmail depend on what the SDK's cache then
        // returns.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void cancelAccount(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // Only the SDK's outcome is reported. The module performs no confirmation step of its own
        // before the call.
        ThingHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("error", errorMessage);
                callback.invoke(new Result<>(false, "onError", json));
            }
        });
    }

    @UniJSMethod
    public void setOnNeedLoginListener(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // The listener is registered on the SDK class itself, so it keeps a reference to this JS
        // callback for as long as the SDK holds the listener.
        ThingHomeSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                // invokeAndKeepAlive keeps the JS callback registered, so every need-login event
                // reaches the same callback, whereas invoke in the other methods delivers a single
                // result. The Context argument is ignored, and each event is reported as true with
                // the message "onNeedLogin".
                callback.invokeAndKeepAlive(new Result<>(true, "onNeedLogin"));
            }
        });
    }
}
