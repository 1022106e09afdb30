/*
 * getPushTypes sends the phone and SMS package queries together and merges their answers into one
 * list. Each listener, failing or not, goes through done. done adds the service's PushType on
 * success and counts down a shared counter, so the callback runs only once both queries have
 * answered. The list holds the answered services in the order their answers came.
 */
package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.message.base.activity.remind.usecase.ServerType;
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount;
import com.calverex.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds which paid reminder services (phone call, SMS) the cloud offers this account: a service
 * is offered when the cloud answers its package query, whatever the package status is.
 */
public class ThirdIntegrationModel {

    public interface PushTypesCallback {
        void onResult(List<PushType> supportTypes);
    }

    private final IThingSmartMessagePushCore pushCore = PersonalMessageCore.newThingSmartMessagePushCore();

    public void getPushTypes(final PushTypesCallback callback) {
        final List<PushType> types = new ArrayList<>();
        // Two requests are outstanding. A one-element array lets both anonymous listeners
        // decrement the same counter, which a plain local int could not do, because captured
        // locals must be effectively final.
        final int[] pending = {2};
        pushCore.getAlarmPhoneTimesCount(new Business.ResultListener<AlarmTimesCount>() {
            @Override
            public void onFailure(BusinessResponse response, AlarmTimesCount result, String apiName) {
                done(callback, types, pending, null);
            }

            @Override
            public void onSuccess(BusinessResponse response, AlarmTimesCount result, String apiName) {
                done(callback, types, pending, PushType.PUSH_ALARM_PHONE);
            }
        });
        pushCore.getAlarmSMSTimesCount(ServerType.SMS.getValue(), new Business.ResultListener<AlarmTimesCount>() {
            @Override
            public void onFailure(BusinessResponse response, AlarmTimesCount result, String apiName) {
                done(callback, types, pending, null);
            }

            @Override
            public void onSuccess(BusinessResponse response, AlarmTimesCount result, String apiName) {
                done(callback, types, pending, PushType.PUSH_ALARM_SMS);
            }
        });
    }

    private static void done(PushTypesCallback callback, List<PushType> types, int[] pending, PushType type) {
        if (type != null) {
            types.add(type);
        }
        // Example: the phone query fails and the SMS query succeeds. pending goes from 2 to 1 with
        // nothing added, then from 1 to 0 adding PUSH_ALARM_SMS, and the callback gets
        // [PUSH_ALARM_SMS]. Two failures give an empty list.
        pending[0]--;
        if (pending[0] == 0) {
            callback.onResult(types);
        }
    }
}
