/*
 * Shares one image through the system chooser. Local files are turned into content URIs of
 * ThingUniFileProvider, because plain file URIs cannot be handed to other apps. URIs with another
 * scheme are sent unchanged. A null activity or an empty path does nothing.
 */
package com.calverex.smart.sharemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sharemanager.api.AbsShareManager;

import java.io.File;

/**
 * Shares through Android's share sheet; a file is handed over by its content URI of
 * {@link ThingUniFileProvider}.
 */
public class ShareManagerImpl extends AbsShareManager {
    private static final String TAG = "ShareManagerImpl";

    @Override
    public void doShareByImage(Activity activity, String imagePath) {
        if (activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        Uri uri = Uri.parse(imagePath);
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : uri.getScheme() == null ? new File(imagePath) : null;
        if (file != null) {
            // A local path that does not name an existing file is logged and nothing is shared.
            if (!file.isFile()) {
                L.e(TAG, "doShareByImage: no file " + imagePath);
                return;
            }
            uri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(activity.getApplicationContext(), file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
