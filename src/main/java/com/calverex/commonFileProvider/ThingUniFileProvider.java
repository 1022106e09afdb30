package com.calverex.commonFileProvider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider (in the manifest, authority {@code <package>.fileprovider}; roots in
 * res/xml/album_file_paths.xml): files handed to other apps go as its content URIs.
 */
public class ThingUniFileProvider extends FileProvider {

    public static String getDefaultAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFileWithDefaultAuthor(Context context, File file) {
        return getUriForFile(context, getDefaultAuthority(context), file);
    }
}
