/*
 * Groups the push settings view contract and its presenter. The presenter creates
 * NodisturbSwitchModel with its mHandler, so model results arrive as messages in handleMessage.
 * Every result rebuilds the three lists from the model, and an error also shows a tip. Row taps
 * become view navigation calls chosen by menu tag, and toggles on alarm, family and notify rows go
 * to the model with their push type. onDestroy is passed on to the model.
 */
package com.calverex.smart.message.base.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.base.model.nodisturb.NodisturbSwitchModel;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/**
 * View and presenter of the push settings screen.
 */
public class NodisturbSwitchController {

    public interface NodisturbSwitchView {
        void updateList(List<MenuBean> alarmList, List<MenuBean> systemList, List<MenuBean> notifyList);

        void jumpNoDisturbActivity();

        void jumpNoDisturbMoreSettingActivity();

        void jumpLineNotifyActivity();

        void jumpPhoneOrMessageRemindActivity(String key);

        void jumpSystemAlarmActivity();
    }

    /**
     * Builds the three lists from {@link NodisturbSwitchModel} and sends row taps and switch
     * changes to the screens and to the cloud.
     */
    public static class NodisturbSwitchPresenter extends BasePresenter {

        /** Model replies: lists changed, a switch was saved, a request failed. */
        private static final int WHAT_REFRESH = 100;
        private static final int WHAT_SWITCH_OK = 102;
        private static final int WHAT_PUSH_STATUS = 909;
        private static final int WHAT_ERROR = -100;

        private final Context mContext;
        private final NodisturbSwitchView mView;
        private final NodisturbSwitchModel mModel;

        public NodisturbSwitchPresenter(Context context, NodisturbSwitchView view) {
            super();
            this.mContext = context;
            this.mView = view;
            // The model gets mHandler, so its replies come back to handleMessage.
            this.mModel = new NodisturbSwitchModel(context, mHandler);
        }

        private void updateList() {
            // The lists are read from the model on every call, so the view shows the model's
            // current state.
            mView.updateList(mModel.getAlarmSwitchList(), mModel.getSystemSwitchList(), mModel.getNotifySwitchList());
        }

        /**
         * Tags not listed here are ignored; phone and message rows open one screen, told apart by
         * the tag passed on.
         */
        public void onItemClick(Activity activity, MenuBean data) {
            String tag = data.getTag();
            if ("TAG_ALARM_DND".equals(tag)) {
                mView.jumpNoDisturbActivity();
            } else if ("TAG_ALARM_SYSTEM".equals(tag)) {
                mView.jumpSystemAlarmActivity();
            } else if ("TAG_ALARM_PHONE".equals(tag) || "TAG_ALARM_MESSAGE".equals(tag)) {
                mView.jumpPhoneOrMessageRemindActivity(tag);
            } else if ("TAG_MORE".equals(tag)) {
                mView.jumpNoDisturbMoreSettingActivity();
            }
        }

        /**
         * Only alarm, family and notify tags map to a push type; any other switch row does nothing
         * here.
         */
        public void onSwitchChecked(MenuBean data, boolean isChecked) {
            PushType pushType = toPushType(data.getTag());
            if (pushType != null) {
                mModel.switchPushStatusByType(pushType, isChecked);
            }
        }

        private static PushType toPushType(String tag) {
            if ("TAG_ALARM".equals(tag)) {
                return PushType.PUSH_ALARM;
            } else if ("TAG_FAMILY".equals(tag)) {
                return PushType.PUSH_FAMILY;
            } else if ("TAG_NOTIFY".equals(tag)) {
                return PushType.PUSH_NOTIFY;
            }
            // No push type for this tag.
            return null;
        }

        public void onClickLineItem() {
            mView.jumpLineNotifyActivity();
        }

        public void getAllDNDList() {
            mModel.getAllDNDList();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH:
                case WHAT_SWITCH_OK:
                case WHAT_PUSH_STATUS:
                    updateList();
                    break;
                case WHAT_ERROR:
                    // The switch that failed goes back to its stored state.
                    updateList();
                    // An error message must carry a Result in obj, or this cast fails.
                    Result result = (Result) msg.obj;
                    NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                    break;
                default:
                    break;
            }
            // Every message, handled or not, also goes to the base handler.
            return super.handleMessage(msg);
        }

        @Override
        public void onDestroy() {
            // The model's onDestroy runs after the base presenter's.
            super.onDestroy();
            mModel.onDestroy();
        }
    }
}
