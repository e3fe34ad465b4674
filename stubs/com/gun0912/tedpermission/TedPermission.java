/*
 * Stand-in for TedPermission 2.x's entry point, TedPermission.with(context), which no registry serves.
 * It hands on to tedpermission 3.3.0's PermissionBuilder, which does the real work: it reads its context
 * from TedPermissionProvider, as Android creates it at start, and asks through TedPermissionActivity.
 */
package com.gun0912.tedpermission;

import android.content.Context;

public class TedPermission extends PermissionBuilder<TedPermission> {

    /**
     * The context is ignored here, unlike TedPermission 2.x, which keeps it.
     */
    public static TedPermission with(Context context) {
        return new TedPermission();
    }

    public void check() {
        checkPermissions();
    }
}
