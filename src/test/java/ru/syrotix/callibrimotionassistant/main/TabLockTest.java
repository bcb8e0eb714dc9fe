/*
 * Checks that stimulation and the tabs are tied together. While the stimulator runs, every tab
 * stops taking clicks. Either moving the pager to another page or stopping the activity turns the
 * stimulator off. The helpers read the stimulator state from the device's StimulatorAndMAState
 * pack and the clickable flag from each tab view, using the device and tab layout stored in the
 * fields.
 */
package ru.syrotix.callibrimotionassistant.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulatorDeviceState;
import com.britedex.neurosdk.StimulatorDeviceState.State;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;

@RunWith(RobolectricTestRunner.class)
public class TabLockTest {
    private Device mDevice;
    private TabLayout mTabs;

    @Test
    public void tabsLockWhileStimulatingAndPageChangeOrLeavingStopsIt() {
        final ActivityController<MainActivity> controller = AppDriver.startMainActivity();
        final MainActivity main = controller.get();
        mDevice = AppDriver.waitForDevice();
        mTabs = main.findViewById(R.id.tabs);
        // Tab 1 holds the start button, which is waited on until enabled before any click.
        mTabs.getTabAt(1).select();
        final View start = main.findViewById(R.id.startStimulusButton);
        AppDriver.waitFor("the start button", start::isEnabled);

        start.performClick();
        // A count of 0 clickable tabs means every tab is locked.
        AppDriver.waitFor("the stimulator on, tabs locked", () -> stimulator() == State.Enabled && tabsClickable() == 0);

        // A swipe to another page stops the stimulator and unlocks the tabs.
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(0);
        // Unlocked means every tab counts as clickable again.
        AppDriver.waitFor("the stimulator off, tabs unlocked", () -> stimulator() == State.Disabled
                && tabsClickable() == mTabs.getTabCount());

        mTabs.getTabAt(1).select();
        AppDriver.waitFor("the start button", start::isEnabled);
        start.performClick();
        AppDriver.waitFor("the stimulator on again", () -> stimulator() == State.Enabled);
        // Pausing and stopping the activity must also turn the stimulator off.
        controller.pause().stop();
        AppDriver.waitFor("the stimulator off after leaving", () -> stimulator() == State.Disabled);
    }

    /**
     * Counts the tab views that take clicks, so 0 means locked and the full tab count means
     * unlocked.
     */
    private int tabsClickable() {
        int clickable = 0;
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            if (mTabs.getTabAt(i).view.isClickable()) {
                clickable++;
            }
        }
        return clickable;
    }

    private State stimulator() {
        // Reads the state from the device on each call, so the waits see its changes.
        return ((StimulatorDeviceState) mDevice.readParam(ParameterName.StimulatorAndMAState)).stimulatorState();
    }
}
