/*
 * Checks how the device scan chooses among the devices listed in the neurosdk.devices system
 * property, each written as serial, charge and the packs it has. The first device lacks the
 * StimulatorAndMAState pack and is passed by. The one chosen has no MEMS channel, so the main
 * screen gets no assistant tab.
 */
package ru.syrotix.callibrimotionassistant.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PackRuleTest {
    @Test
    public void passesByADeviceLackingAParamPackAndShowsNoAssistantWithoutMems() {
        // 111111 has no StimulatorAndMAState pack, so the scan must go on to 222222, which has no
        // MEMS channel.
        System.setProperty("neurosdk.devices", "111111/40/mems+stim+ma;222222/60/stim+ma+state");
        // The property is set before the activity starts, so the first scan already sees both
        // devices.
        final MainActivity main = AppDriver.startMainActivity().get();

        AppDriver.waitFor("the device's charge", () ->
                main.findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);

        assertEquals("Device SN: 222222", AppDriver.text(main, R.id.deviceTextView));
        assertEquals("60 %", AppDriver.text(main, R.id.deviceChargeTextView));
        // Only two tabs remain, because the assistant tab needs a MEMS channel and 222222 has
        // none.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }
}
