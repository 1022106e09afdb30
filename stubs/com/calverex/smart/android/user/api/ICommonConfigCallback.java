// Stand-in for the vendor user SDK (no registry serves it): the answer to the app's common config request.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean bean);

    void onError(String code, String error);
}
