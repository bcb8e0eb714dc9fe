/*
 * Drives the motion assistant tab against the simulated device. Switching the assistant on locks
 * the page's controls, and switching it off unlocks them. The chosen stimulation and assistant
 * settings are polled from the device's parameter packs until they match. The test stimulus then
 * runs for at least its set duration before the stimulator state drops back.
 */
package ru.syrotix.callibrimotionassistant.assistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.MotionAssistantLimb;
import com.britedex.neurosdk.MotionAssistantParams;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;
import com.britedex.neurosdk.StimulatorDeviceState.State;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AssistFragmentTest {
    private Device mDevice;
    private View mPage;

    @Test
    public void assistantLocksControlsSettingsReachTheDeviceAndTestStimulusEnds() {
        final MainActivity main = AppDriver.startMainActivity().get();
        mDevice = AppDriver.waitForDevice();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // SectionsPagerAdapter's getItem hands back the fragment held in its list, so getView is
        // the page the pager shows.
        mPage = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.container)).getAdapter())
                .getItem(2).getView();
        // The plus button of one seek is the probe for whether the page has unlocked its controls.
        AppDriver.waitFor("the controls unlocked", () -> plus(R.id.pulseWidthPlusMinusSeekView).isEnabled());

        mPage.findViewById(R.id.radioButtonAssistantOn).performClick();
        // Both the device's assistant state and the page's lock are awaited in one condition.
        AppDriver.waitFor("the assistant on and the controls locked", () -> state().maState() == State.Enabled
                && !plus(R.id.pulseWidthPlusMinusSeekView).isEnabled());
        assertFalse(plus(R.id.startAnglePlusMinusSeekView).isEnabled());
        assertFalse(mPage.findViewById(R.id.radioButtonLimbArm).isEnabled());
        mPage.findViewById(R.id.radioButtonAssistantOff).performClick();
        AppDriver.waitFor("the assistant off and the controls unlocked", () -> state().maState() == State.Disabled
                && plus(R.id.pulseWidthPlusMinusSeekView).isEnabled() && plus(R.id.startAnglePlusMinusSeekView).isEnabled());

        seekBar(R.id.pulseWidthPlusMinusSeekView).setProgress(150);
        seekBar(R.id.currentPlusMinusSeekView).setProgress(30);
        seekBar(R.id.frequencyPlusMinusSeekView).setProgress(50);
        // The maximum duration seek is scaled: progress 2 comes back below as stimulusDuration
        // 2000, a factor of 1000.
        seekBar(R.id.maxDurationPlusMinusSeekView).setProgress(2);
        // The minimum pause seek is unscaled: 2000 comes back as minPause 2000.
        seekBar(R.id.minPausePlusMinusSeekView).setProgress(2000);
        mPage.findViewById(R.id.radioButtonLimbArm).performClick();
        // Arm and right together give the RightArm limb checked below.
        mPage.findViewById(R.id.radioButtonLimbRight).performClick();
        seekBar(R.id.startAnglePlusMinusSeekView).setProgress(60);
        seekBar(R.id.stopAnglePlusMinusSeekView).setProgress(30);
        // Both parameter packs are re-read on each loop turn until every value matches at once.
        AppDriver.waitFor("the settings on the device", () -> {
            final StimulationParams stim = (StimulationParams) mDevice.readParam(ParameterName.StimulatorParamPack);
            final MotionAssistantParams ma = (MotionAssistantParams) mDevice.readParam(ParameterName.MotionAssistantParamPack);
            return stim.pulseWidth() == 150 && stim.amplitude() == 30 && stim.frequency() == 50
                    && stim.stimulusDuration() == 2000 && ma.minPause() == 2000 && ma.limb() == MotionAssistantLimb.RightArm
                    && ma.gyroStartAngle() == 60 && ma.gyroStopAngle() == 30;
        });

        final View test = mPage.findViewById(R.id.testStimulusButton);
        AppDriver.waitFor("the test button", test::isEnabled);
        // Timed from the tap, so the check below can hold the stimulus to the 2000 ms duration set
        // above.
        final long clicked = System.currentTimeMillis();
        test.performClick();
        AppDriver.waitFor("the test stimulus", () -> state().stimulatorState() == State.Enabled);
        AppDriver.waitFor("the test stimulus ended", () -> state().stimulatorState() == State.Disabled);
        assertTrue(System.currentTimeMillis() - clicked >= 2000);
    }

    private View plus(int seekId) {
        // Each PlusMinusSeekView holds its own plus button and seek bar, found within the given
        // seek so the shared ids don't clash across seeks.
        return mPage.findViewById(seekId).findViewById(R.id.plusMinusSeekValuePlusButton);
    }

    private SeekBar seekBar(int seekId) {
        return mPage.findViewById(seekId).findViewById(R.id.plusMinusSeekValueSeekBar);
    }

    private StimulatorDeviceState state() {
        // Reads the combined stimulator and assistant state pack fresh from the device on each
        // call.
        return (StimulatorDeviceState) mDevice.readParam(ParameterName.StimulatorAndMAState);
    }
}
