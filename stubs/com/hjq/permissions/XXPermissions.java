/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no package registry here
 * serves. It holds only what this app calls, for the one permission the app asks: the overlay
 * permission. Granted when Settings.canDrawOverlays says so; otherwise it opens the system's
 * overlay-permission page for this app and reports the request denied.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (Settings.canDrawOverlays(activity)) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else {
            startPermissionActivity(activity, permissions);
            callback.onDenied(new ArrayList<>(permissions), false);
        }
    }

    /** Opens the system page where the user grants this app the overlay permission. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
