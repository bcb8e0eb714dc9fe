/*
 * Checks and requests the fine location runtime permission for PermissionsActivity, which builds
 * it from the "GeolocationPermission" name and re-checks it after the system dialog answers.
 */
package com.britedex.permissionscontroller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Done when fine location is granted, which a BLE scan needs; the action asks for it.
 */
public final class GeolocationPermissionAction extends PermissionAction {
    private final Context mContext;

    public GeolocationPermissionAction(Context context) {
        mContext = context;
    }

    public static String actionString() {
        return "GeolocationPermission";
    }

    @Override
    public void performAction(PermissionsActivity activity) {
        // The answer reaches PermissionsActivity.onRequestPermissionsResult, which ignores the
        // code and the grant results and re-reads isGranted instead.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
    }

    @Override
    public boolean isGranted() {
        // Read live each time, so a grant revoked in settings shows as required on the next check.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String stateText() {
        return mContext.getString(R.string.permission_geolocation) + ": "
                + mContext.getString(isGranted() ? R.string.permission_done : R.string.permission_required);
    }
}
