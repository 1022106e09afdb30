// Stand-in for the vendor SDK's listener that asks the app to log in again (session ended).
package com.calverex.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
