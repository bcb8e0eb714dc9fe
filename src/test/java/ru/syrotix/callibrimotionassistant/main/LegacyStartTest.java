/*
 * Checks the start path below Android 12, forced by setting SDK_INT to R before each test. The
 * activity asks to enable Bluetooth, then explains and requests fine location, then checks whether
 * GPS is on. The shared helper answers the Bluetooth request and the explanation in that order and
 * grants the permission. With GPS on, the category list and the device appear. With GPS off, a
 * dialog leads to the system location settings.
 */
package ru.syrotix.callibrimotionassistant.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;

/**
 * Below Android 12: Bluetooth enable request, location explanation and permission, GPS check.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyStartTest {
    @Before
    public void setUp() {
        // The static field must be overridden before the activity is built so that the older
        // branch is taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
    }

    /**
     * Turns Bluetooth on through the enable request and accepts the location explanation.
     */
    private MainActivity startAndAcceptRequests() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity started for a result is the Bluetooth enable request.
        final Intent enableRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enableRequest.getAction());
        // The adapter is switched on before RESULT_OK is delivered, so the activity finds
        // Bluetooth on when it handles the result.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(main).receiveResult(enableRequest, Activity.RESULT_OK, null);

        // Accepting Bluetooth brings up the explanation dialog before any permission is requested.
        final AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.request_permission), AppDriver.message(explanation));
        AppDriver.click(explanation, DialogInterface.BUTTON_POSITIVE);
        // The positive button leads to a request whose first permission is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        AppDriver.grantRequestedPermissions(main);
        return main;
    }

    private static void setGpsEnabled(boolean enabled) {
        final LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Sets the GPS provider state that the activity checks after the permission is granted.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    @Test
    public void withGpsOnTheModelsStart() {
        setGpsEnabled(true);
        final MainActivity main = startAndAcceptRequests();
        AppDriver.waitFor("the category list", () -> AppDriver.texts(main, R.id.categoryItemContainer)
                .equals(Arrays.asList("General", "Urology")));
        // Waiting for the scan to find a device shows that the models started.
        AppDriver.waitForDevice();
    }

    @Test
    public void withGpsOffTheDialogOpensTheLocationSettings() {
        setGpsEnabled(false);
        final MainActivity main = startAndAcceptRequests();
        // With GPS off, the newest dialog is the GPS prompt.
        final AlertDialog gpsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.gps_on_popup), AppDriver.message(gpsDialog));
        AppDriver.click(gpsDialog, DialogInterface.BUTTON_POSITIVE);
        // Its positive button opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
