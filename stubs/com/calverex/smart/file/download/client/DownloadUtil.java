/*
 * Stand-in for the vendor's file-download client: downloads a URL into a folder with OkHttp, the
 * HTTP client the app uses, reporting progress on the calling listener from a worker thread.
 */
package com.calverex.smart.file.download.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadUtil {
    private static final DownloadUtil INSTANCE = new DownloadUtil();
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private DownloadUtil() {
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        new Thread(() -> {
            try {
                if (url == null || saveDir == null || fileName == null) {
                    throw new IllegalArgumentException("url, folder and file name are needed");
                }
                File dir = new File(saveDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + saveDir);
                }
                File target = new File(dir, fileName);
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                }
                listener.onDownloadSuccess(target);
            } catch (Exception e) {
                listener.onDownloadFailed(e);
            }
        }, "download-" + fileName).start();
    }
}
