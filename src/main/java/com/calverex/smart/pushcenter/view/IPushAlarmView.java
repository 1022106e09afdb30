/*
 * What PushAlarmPresent calls on its screen: loading, an error message, or finish.
 */
package com.calverex.smart.pushcenter.view;

public interface IPushAlarmView {
    void showLoadingDialog();

    void dismissLoaddingDialog();

    void finishActivity();

    void showErrorDialog(String message);
}
