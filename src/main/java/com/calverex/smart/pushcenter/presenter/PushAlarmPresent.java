/*
 * Decides, before an alarm link is opened, which home the alarm's device belongs to.
 * getFamilyByDevice shows a loading dialog and asks the message core for the device's family.
 * Whatever the answer, it dismisses the dialog first, then either shows an error or routes the
 * link and finishes the screen. Each presenter owns its own message core, and onDestroy releases
 * it along with the presenter.
 */
package com.calverex.smart.pushcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.view.IPushAlarmView;

/**
 * Presenter of the alarm pop-up: opens the alarm's link when its device is in the current home;
 * otherwise tells why it cannot (device removed, or in another home).
 */
public class PushAlarmPresent {

    private final Context context;
    private final IPushAlarmView view;
    private final IThingSmartMessageCore messageCore = PersonalMessageCore.newThingSmartMessageCore();

    public PushAlarmPresent(Context context, IPushAlarmView view) {
        this.context = context;
        this.view = view;
    }

    public void getFamilyByDevice(String devId, final String link) {
        view.showLoadingDialog();
        messageCore.getFamilyByDevice(devId, new Business.ResultListener<FamilyGroupBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FamilyGroupBean bizResult, String apiName) {
                // Every failure shows the device-removed message, whatever the cloud error was.
                view.dismissLoaddingDialog();
                view.showErrorDialog(context.getString(R.string.thing_messageCenter_deviceRemove_tips));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FamilyGroupBean bizResult, String apiName) {
                view.dismissLoaddingDialog();
                AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
                // Without a family service, currentHome is 0, but the home check below is skipped
                // because it also tests familyService.
                long currentHome = familyService == null ? 0L : familyService.getCurrentHomeId();
                if (bizResult == null) {
                    view.showErrorDialog(context.getString(R.string.thing_messageCenter_deviceRemove_tips));
                } else if (familyService != null && bizResult.getGid() != currentHome) {
                    view.showErrorDialog(context.getString(R.string.thing_messageCenter_deviceShowInHome_tips));
                } else {
                    // An empty link still finishes the screen, just without routing.
                    if (!TextUtils.isEmpty(link)) {
                        UrlRouter.execute(context, link);
                    }
                    view.finishActivity();
                }
            }
        });
    }

    public void onDestroy() {
        messageCore.onDestroy();
    }
}
