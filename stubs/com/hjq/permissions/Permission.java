/* Stand-in for the XXPermissions library's permission names (see XXPermissions in this folder). */
package com.hjq.permissions;

public final class Permission {
    public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    private Permission() {
    }
}
