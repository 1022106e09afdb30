// Stand-in for the vendor Wi-Fi connect helper's callback (com.calverex.smart.android.common.utils),
// which no registry serves.
package com.calverex.smart.android.common.utils.callback;

import android.net.Network;

public interface INetWorkCallback {
    void onAvailable(Network network);

    void onUnavailable();
}
