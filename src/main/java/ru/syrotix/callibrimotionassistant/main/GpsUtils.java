/*
 * Checks whether the GPS location provider is on, and then either notifies a caller-supplied
 * callback at once or shows a dialog whose accept button opens the system location settings. The
 * callback is stored on each call and fired only in the enabled branch. Nothing fires it after the
 * user comes back from settings, so the check has to run again. The constructor also prepares a
 * high-accuracy location request and a settings client from the same context.
 */
package ru.syrotix.callibrimotionassistant.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import ru.syrotix.callibrimotionassistant.R;

public class GpsUtils {
    /**
     * Replaced on every turnGPSOn call; a null value just means nobody is notified.
     */
    private onGPSOn _onGpsOnCallback;

    private Context context;

    private LocationRequest locationRequest;

    private SettingsClient mSettingsClient;

    private LocationSettingsRequest mLocationSettingsRequest;

    private LocationManager locationManager;

    public GpsUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mSettingsClient = LocationServices.getSettingsClient(context);

        // High accuracy, with updates every 5000 ms and never faster than every 1000 ms.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        mLocationSettingsRequest = builder.build();
        builder.setAlwaysShow(true);
    }

    public void turnGPSOn(onGPSOn onGPSOn) {
        _onGpsOnCallback = onGPSOn;

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.i("GpsUtils", "GPS enabled");
            if (_onGpsOnCallback != null) {
                _onGpsOnCallback.GPSOn();
            }
        } else {
            // GPS is off: the callback is not called from this branch, even if the user turns GPS
            // on from the settings screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setMessage(R.string.gps_on_popup);
            builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(i);
                }
            });

            AlertDialog alert = builder.create();
            // The background is set on the created dialog before show, so the custom drawable is
            // used instead of the theme window background.
            alert.getWindow().setBackgroundDrawableResource(R.drawable.alert_picker_bg);
            alert.show();
        }
    }
}
