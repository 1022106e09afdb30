/*
 * Presenter of a doorbell call; answer and refuse are the user's two choices, and onDestroy lets
 * it go.
 */
package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;

/**
 * Answers or refuses a doorbell call.
 */
public interface IDoorBellPresenter extends IBasePresenter<IDoorBellModel, IDoorBellView> {
    void answer();

    void refuse();
}
