// Stand-in for the vendor user SDK's user account API (answered by the stand-in cloud).
package com.calverex.smart.android.user.api;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.List;

public interface IThingUser extends IBaseUser {
    void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type,
                                    IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                               IResultCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String passwd, String code,
                                  IRegisterCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPasswd,
                            IResetPasswordCallback callback);

    void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback);

    void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                  IRegisterCallback callback);

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginWithEmailCode(String countryCode, String email, String code, ILoginCallback callback);

    void resetEmailPassword(String countryCode, String email, String emailCode, String newPasswd,
                            IResetPasswordCallback callback);

    void sendBindVerifyCode(String countryCode, String phoneNumber, IResultCallback callback);

    void bindMobile(String countryCode, String phoneNumber, String code, IResultCallback callback);

    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean isCreateHome,
                                IUidLoginCallback callback);

    void changeUserName(String countryCode, String code, String sid, String userName, IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void updateNickName(String name, IReNickNameCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void updateUserInfo(IResultCallback callback);

    void touristLogOut(ILogoutCallback callback);

    void logout(ILogoutCallback callback);

    void cancelAccount(IResultCallback callback);

    void exportUserDeviceListInfo(List<String> devIds, IUserDeviceInfoCallback callback);
}
