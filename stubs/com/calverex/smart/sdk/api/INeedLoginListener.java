// Stand-in for the vendor user SDK (served by no registry).
// Told when the cloud says the session is no longer valid.
package com.calverex.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
