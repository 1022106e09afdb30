/*
 * Receives a permission answer three ways: platform-style arrays, the granted names with whether
 * all were granted, and the denied names.
 */
package com.calverex.smart.permission.ui.callback;

import java.util.List;

/**
 * Told the user's answer to a permission request.
 */
public interface PermissionUIListener {
    void onGranted(List<String> permissions, boolean isAllGranted);

    void onDenied(List<String> permissions);

    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
