/*
 * Reports whether the GPS location provider is on and otherwise opens the system location
 * settings; PermissionsActivity builds it from the "GeolocationAdapter" name in its action string.
 */
package com.britedex.permissionscontroller;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Done when the GPS location provider is on; the action opens the location settings.
 */
public final class GeolocationAdapterAction extends PermissionAction {
    private final Context mContext;

    public GeolocationAdapterAction(Context context) {
        mContext = context;
    }

    public static String actionString() {
        return "GeolocationAdapter";
    }

    @Override
    public void performAction(PermissionsActivity activity) {
        // Started without a result, so the new state is read in PermissionsActivity.onResume once
        // the user comes back.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public boolean isGranted() {
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS counts: network location alone leaves the action required.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public String stateText() {
        return mContext.getString(R.string.permission_geolocation_adapter) + ": "
                + mContext.getString(isGranted() ? R.string.permission_done : R.string.permission_required);
    }
}
