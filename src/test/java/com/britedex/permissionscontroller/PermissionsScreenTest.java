/*
 * Walks the whole permissions flow through the app. With Bluetooth and GPS off, a reconnect makes
 * MainActivity start PermissionsActivity. Each of the three buttons is tapped and answered as the
 * system would, and the screen closes itself once all are done. Back on the main screen, a new
 * reconnect finds the simulated device again.
 */
package com.britedex.permissionscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {
    @Test
    public void scanWithBluetoothOffOpensThePermissionsScreen() {
        final ActivityController<MainActivity> main = AppDriver.startMainActivity();
        // Lets the launch-time scan finish before the adapters change under it.
        AppDriver.waitForDevice();
        final LocationManager location = (LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE);
        // The user turns Bluetooth and location off (Robolectric starts with GPS on).
        BluetoothAdapter.getDefaultAdapter().disable();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.get().findViewById(R.id.reconnectButton).performClick();
        // waitFor runs the main looper until an intent carrying the action string has been
        // started.
        AppDriver.waitFor("the permissions screen", () -> {
            final Intent next = shadowOf(main.get()).peekNextStartedActivity();
            return next != null && next.hasExtra("ActionString");
        });
        // Peeked rather than taken, so openNext below can still consume the same intent.
        final Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        // All three names appear in this order, each closed by ';'; the order sets the button
        // positions used below.
        assertEquals("BluetoothAdapter;GeolocationPermission;GeolocationAdapter;", intent.getStringExtra("ActionString"));
        final ActivityController<PermissionsActivity> screen = AppDriver.openNext(main, PermissionsActivity.class);
        final PermissionsActivity permissions = screen.get();
        // Every action starts as required, so each button shows its tap-to-turn-on text.
        assertEquals(Arrays.asList("Bluetooth: tap to turn on", "Location permission: tap to turn on",
                "Location service: tap to turn on"), texts(permissions));

        button(permissions, 0).performClick();
        final ShadowActivity.IntentForResult enable = shadowOf(permissions).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        BluetoothAdapter.getDefaultAdapter().enable();
        // Bluetooth is turned on before the result arrives, since onActivityResult re-checks the
        // adapter itself rather than reading RESULT_OK.
        shadowOf(permissions).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertEquals("Bluetooth: done", texts(permissions).get(0));

        button(permissions, 1).performClick();
        final ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // Grants the permission and calls onRequestPermissionsResult, which re-checks every
        // action.
        AppDriver.grantRequestedPermissions(permissions);
        assertEquals("Location permission: done", texts(permissions).get(1));

        button(permissions, 2).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());
        // Location settings return no result; the pause and resume stand for the user coming back,
        // and onResume's check finds the last action done and finishes the screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.pause().resume();
        assertTrue(permissions.isFinishing());

        AppDriver.goBack(screen, main);
        // The failed scan left the line stopped with no device; reconnect scans again.
        assertEquals("No device", AppDriver.text(main.get(), R.id.deviceTextView));
        // This reconnect scans again now that both adapters and the permission are on.
        main.get().findViewById(R.id.reconnectButton).performClick();
        AppDriver.waitFor("the device again", () ->
                main.get().findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);
        assertEquals("Device SN: 310045", AppDriver.text(main.get(), R.id.deviceTextView));
    }

    private static ViewGroup list(Activity activity) {
        // The content view's first child is the vertical container PermissionsActivity sets as its
        // content, and its children are the buttons.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View button(Activity activity, int index) {
        return list(activity).getChildAt(index);
    }

    private static List<String> texts(Activity activity) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            texts.add(((TextView) button(activity, i)).getText().toString());
        }
        return texts;
    }
}
