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
public class NoMemsTest {
    @Test
    public void deviceWithoutMemsLeavesTwoTabs() {
        System.setProperty("neurosdk.devices", "333333/70/stim+ma+state");
        final MainActivity main = AppDriver.startMainActivity().get();

        AppDriver.waitFor("the device's charge", () ->
                main.findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);

        assertEquals("Device SN: 333333", AppDriver.text(main, R.id.deviceTextView));
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }
}
