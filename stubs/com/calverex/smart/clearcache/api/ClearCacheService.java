// Stand-in for the vendor business-bundle SDK's clear-cache bundle (served by no registry): empties the
// app's cache folders.
package com.calverex.smart.clearcache.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.io.File;

public class ClearCacheService extends MicroService {
    public void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
