// Stand-in for the vendor log SDK (com.calverex.loguploader, served by no registry): keeps the app's
// log files in files/tlog and hands out their paths.
package com.calverex.loguploader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class TLogSDK {
    private static File logDir;

    private TLogSDK() {
    }

    public static void init(Context context) {
        logDir = new File(context.getFilesDir(), "tlog");
        logDir.mkdirs();
    }

    public static File getLogDir() {
        return logDir;
    }

    public static void fetchLogs(Context context, LogFileCallback callback) {
        if (logDir == null) {
            callback.onFail("TLogSDK is not initialised");
            return;
        }
        File[] files = logDir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            callback.onFail("no log files");
            return;
        }
        Arrays.sort(files);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        callback.onSuccess(paths);
    }
}
