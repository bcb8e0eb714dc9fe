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

        // A double tap: the second request comes while the first one's scan runs.
        main.findViewById(R.id.reconnectButton).performClick();
        main.findViewById(R.id.reconnectButton).performClick();
        // The device is dropped: the line scans and the assistant tab and page go.
        AppDriver.waitFor("the scan after reconnect", () ->
                "Scanning…".equals(AppDriver.text(main, R.id.deviceTextView)) && tabs.getTabCount() == 2);
        assertNull(main.findViewById(R.id.radioButtonAssistantOn));
        waitForDeviceLine(main);
        // The device accepted, no scan goes on: the first one was closed as well.
        AppDriver.waitFor("every scan closed", () ->
                Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("neurosdk-scan")));
        assertEquals(DeviceState.Disconnected, first.readParam(ParameterName.State));
        assertEquals(3, tabs.getTabCount());

        // The device drops the link by itself, as on a radio loss. 500005 is on the air now too,
        // behind it: the scan that finds 310045 again leaves 500005 queued.
        System.setProperty("neurosdk.devices", "310045/85/mems+stim+ma+state;500005/70/mems+stim+ma+state");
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

        // Both go off the air and 500006 comes on: the queued 500005 never answers, so after the
        // wait the app goes on to 500006.
        System.setProperty("neurosdk.devices", "500006/88/mems+stim+ma+state");
        third.disconnect();
        AppDriver.waitFor("the device on the air", () ->
                "Device SN: 500006".equals(AppDriver.text(main, R.id.deviceTextView))
                        && "88 %".equals(AppDriver.text(main, R.id.deviceChargeTextView)));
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
