/*
 * Checks the default start on Android 12 and up. Only the two Bluetooth permissions are requested,
 * and the device line shows scanning until a device is found. After that, the serial, the charge,
 * the two default categories and three tabs appear. It also checks that categories.json exists in
 * the files directory with no edit made, so the default list is written at start.
 */
package ru.syrotix.callibrimotionassistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithTabsCategoriesAndTheDevice() {
        final MainActivity main = AppDriver.startMainActivity().get();
        // Android 12 and up: the two Bluetooth permissions are asked for, nothing else.
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        final TabLayout tabs = main.findViewById(R.id.tabs);
        // Read at once, before any wait, so the scanning text is seen before the device is found.
        assertEquals("Scanning…", AppDriver.text(main, R.id.deviceTextView));

        // The charge view turning visible marks the found device, and the other checks depend on
        // it.
        AppDriver.waitFor("the device's charge", () ->
                main.findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);

        assertEquals("Device SN: 310045", AppDriver.text(main, R.id.deviceTextView));
        assertEquals("85 %", AppDriver.text(main, R.id.deviceChargeTextView));
        assertEquals(Arrays.asList("General", "Urology"), AppDriver.texts(main, R.id.categoryItemContainer));
        // The default device has a MEMS channel, so the assistant tab joins the two others.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Programs", tabs.getTabAt(0).getText().toString());
        assertEquals("Stimulation", tabs.getTabAt(1).getText().toString());
        // The file exists though nothing was edited, so the defaults were saved at start.
        assertTrue(main.getFilesDir().toPath().resolve("categories.json").toFile().exists());
    }
}
