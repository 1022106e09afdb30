// Stand-in for the vendor log SDK (com.calverex.loguploader, served by no registry).
package com.calverex.loguploader;

import java.util.ArrayList;

public interface LogFileCallback {
    void onSuccess(ArrayList<String> paths);

    void onFail(String msg);
}
