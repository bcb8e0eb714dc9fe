package ru.syrotix.callibrimotionassistant.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.DeviceState;
import com.britedex.neurosdk.ParameterName;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    @Test
    public void reconnectButtonAndLostDeviceBothScanAgain() {
        final MainActivity main = AppDriver.startMainActivity().get();
        final TabLayout tabs = main.findViewById(R.id.tabs);
        final Device first = AppDriver.waitForDevice();
        waitForDeviceLine(main);
        showAssistantPage(tabs, main);

        main.findViewById(R.id.reconnectButton).performClick();
        // The device is dropped: the line scans and the assistant tab and page go.
        AppDriver.waitFor("the scan after reconnect", () ->
                "Scanning…".equals(AppDriver.text(main, R.id.deviceTextView)) && tabs.getTabCount() == 2);
        assertNull(main.findViewById(R.id.radioButtonAssistantOn));
        waitForDeviceLine(main);
        assertEquals(DeviceState.Disconnected, first.readParam(ParameterName.State));
        assertEquals(3, tabs.getTabCount());

        // The device drops the link by itself, as on a radio loss.
        final Device second = AppDriver.waitForDevice();
        assertNotSame(first, second);
        second.disconnect();
        AppDriver.waitFor("the scan after the loss", () ->
                "Scanning…".equals(AppDriver.text(main, R.id.deviceTextView)) && tabs.getTabCount() == 2);
        waitForDeviceLine(main);
        final Device third = AppDriver.waitForDevice();
        assertNotSame(second, third);
        assertEquals(DeviceState.Connected, third.readParam(ParameterName.State));
        assertEquals(3, tabs.getTabCount());
        showAssistantPage(tabs, main);
    }

    private static void showAssistantPage(TabLayout tabs, MainActivity main) {
        tabs.getTabAt(2).select();
        AppDriver.waitFor("the assistant page", () -> main.findViewById(R.id.radioButtonAssistantOn) != null);
    }

    private static void waitForDeviceLine(MainActivity main) {
        AppDriver.waitFor("the device line", () ->
                main.findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);
        assertEquals("Device SN: 310045", AppDriver.text(main, R.id.deviceTextView));
    }
}
