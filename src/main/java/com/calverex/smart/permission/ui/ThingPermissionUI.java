/*
 * Requests runtime permissions through a headless fragment and reports the outcome to a
 * PermissionUIListener. The Builder collects the activity, the permission names and an optional
 * listener. showPermissionUI drops the permissions already granted and, if any remain, adds a
 * support or platform fragment depending on the activity type. That fragment launches the request
 * on its first onStart and passes the per-permission results to onResult. onResult reports the raw
 * names and codes first, then the granted list, then the denied list.
 */
package com.calverex.smart.permission.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the user for runtime permissions and tells the listener what was granted and denied.
 */
public class ThingPermissionUI {

    private final Activity activity;
    private final List<String> permissions;
    private final PermissionUIListener listener;

    private ThingPermissionUI(Builder builder) {
        this.activity = builder.activity;
        // This is the builder's own list, not a copy, so addPermissions calls made after create
        // still change what showPermissionUI checks.
        this.permissions = builder.permissions;
        this.listener = builder.listener;
    }

    /** Asks for the permissions not yet held; with all held, tells the listener at once. */
    public void showPermissionUI() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                // With nothing missing, the whole requested list is reported as granted and no
                // fragment is added.
                listener.onGranted(permissions, true);
            }
            return;
        }
        if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // owner and toRequest are plain fields, so a fragment the system recreates has
            // neither: it asks for nothing and reports nothing.
            fragment.owner = this;
            fragment.toRequest = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "thing_permission_ui").commitAllowingStateLoss();
        } else {
            PlainRequestFragment fragment = new PlainRequestFragment();
            fragment.owner = this;
            fragment.toRequest = missing.toArray(new String[0]);
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, "thing_permission_ui").commitAllowingStateLoss();
        }
    }

    void onResult(Map<String, Boolean> result) {
        if (listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        String[] names = new String[result.size()];
        int[] codes = new int[result.size()];
        int i = 0;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            names[i] = entry.getKey();
            codes[i++] = entry.getValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            (entry.getValue() ? granted : denied).add(entry.getKey());
        }
        listener.onPermissionOriginResult(names, codes);
        if (!granted.isEmpty()) {
            // The second argument is true only when no permission was denied. With an empty
            // result, as after a cancelled request, neither onGranted nor onDenied is called; only
            // onPermissionOriginResult runs, with empty arrays.
            listener.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            listener.onDenied(denied);
        }
    }

    /** Headless fragment that holds the permission request. */
    public static class RequestFragment extends Fragment {
        ThingPermissionUI owner;
        String[] toRequest;
        /**
         * Registered in a field initializer because registerForActivityResult has to be called
         * before the fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (owner != null) {
                        owner.onResult(result);
                    }
                });

        @Override
        public void onStart() {
            super.onStart();
            if (toRequest != null) {
                String[] request = toRequest;
                // Cleared before launching so that any later onStart, such as when the activity
                // returns to the foreground, does not ask again.
                toRequest = null;
                launcher.launch(request);
            }
        }
    }

    /** Headless fragment that holds the permission request of an activity without support fragments. */
    public static class PlainRequestFragment extends android.app.Fragment {
        ThingPermissionUI owner;
        String[] toRequest;

        @Override
        public void onStart() {
            super.onStart();
            if (toRequest != null) {
                String[] request = toRequest;
                toRequest = null;
                // onRequestPermissionsResult below does not check the request code.
                requestPermissions(request, 0x5e);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // LinkedHashMap keeps the permissions in the order the system returned them. If the
            // request was interrupted, the arrays are empty and so is the map.
            Map<String, Boolean> result = new LinkedHashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (owner != null) {
                owner.onResult(result);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        /**
         * Optional; with no listener set, showPermissionUI and onResult report nothing.
         */
        private PermissionUIListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Appends in order and keeps duplicates.
         */
        public Builder addPermissions(String... names) {
            for (String name : names) {
                permissions.add(name);
            }
            return this;
        }

        public Builder setListener(PermissionUIListener listener) {
            this.listener = listener;
            return this;
        }

        public ThingPermissionUI create() {
            return new ThingPermissionUI(this);
        }
    }
}
