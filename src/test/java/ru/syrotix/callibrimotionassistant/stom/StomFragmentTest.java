/*
 * Works the stimulation page on the second tab against the device. Plus clicks and seek bars set
 * amplitude, pulse width and frequency, and waitForParams waits until both the device and the last
 * DeviceStimulationParamsChanged message hold those values. The test checks the seek bar maximums,
 * including the lower amplitude cap that a higher frequency brings. It also checks that Start runs
 * with no duration limit, that Stop turns the stimulator off, and that recreating the activity
 * leaves no thread running StomConfigView code.
 */
package ru.syrotix.callibrimotionassistant.stom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.DeviceStimulationParamsChanged;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StomFragmentTest {
    private Device mDevice;
    /**
     * Set on the main thread by the subscriber and read from the wait predicate, hence volatile;
     * it stays null until the first message arrives.
     */
    private volatile StimulationParams mShown;

    /**
     * The model reads each write back and the screen shows it; the next change waits for that, as
     * a user looking at the screen would, or the late read-back would undo it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onParamsShown(DeviceStimulationParamsChanged changed) {
        mShown = changed.stimulationParams();
    }

    @Test
    public void paramsReachTheDeviceFrequencyCapsAndStartRunsUntilStop() {
        final ActivityController<MainActivity> controller = AppDriver.startMainActivity();
        final MainActivity main = controller.get();
        mDevice = AppDriver.waitForDevice();
        // The subscriber is sticky, so it still receives the last params message posted before
        // this registration.
        EventBus.getDefault().register(this);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The page view comes from the adapter's item at index 1, matching the tab just selected.
        final View page = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.container)).getAdapter())
                .getItem(1).getView();
        final View start = page.findViewById(R.id.startStimulusButton);
        AppDriver.waitFor("the start button", start::isEnabled);

        final View amplitude = page.findViewById(R.id.currentPlusMinusSeekView);
        // Five plus clicks bring the amplitude to the 25 expected below.
        for (int i = 0; i < 5; i++) {
            amplitude.findViewById(R.id.plusMinusSeekValuePlusButton).performClick();
        }
        seekBar(page, R.id.pulseWidthPlusMinusSeekView).setProgress(150);
        seekBar(page, R.id.frequencyPlusMinusSeekView).setProgress(120);
        // Seek bar changes are sent to the device; the wait covers both the device's copy and the
        // screen's read-back.
        waitForParams("25 uA 150 us 120 Hz", 25, 150, 120);
        // At 120 Hz, amplitude may go up to 70 and pulse width up to 200.
        assertEquals(70, seekBar(page, R.id.currentPlusMinusSeekView).getMax());
        assertEquals(200, seekBar(page, R.id.pulseWidthPlusMinusSeekView).getMax());

        seekBar(page, R.id.currentPlusMinusSeekView).setProgress(60);
        waitForParams("amplitude 60", 60, 150, 120);
        // Raising frequency to 160 lowers the amplitude maximum to 50 and clamps the 60 already
        // set down to 50, which then reaches the device.
        seekBar(page, R.id.frequencyPlusMinusSeekView).setProgress(160);
        assertEquals(50, seekBar(page, R.id.currentPlusMinusSeekView).getMax());
        assertEquals(50, seekBar(page, R.id.currentPlusMinusSeekView).getProgress());
        waitForParams("amplitude capped at 50 by 160 Hz", 50, 150, 160);

        start.performClick();
        // The timer text advances on its own, so it is polled until it shows two seconds.
        AppDriver.waitFor("the timer at 00:02", () -> "00:02".equals(AppDriver.text(main, R.id.timerWork)));
        // Past the 1000 ms duration the device had before: Start asked for no limit.
        assertEquals(StimulatorDeviceState.State.Enabled, state());
        // A stimulus duration of 0 means the device's watch thread never disables the stimulus by
        // itself.
        assertEquals(0, params().stimulusDuration());

        page.findViewById(R.id.stopStimulusButton).performClick();
        // The stimulator and the timer are checked separately, since each can change at a
        // different moment.
        AppDriver.waitFor("the stimulator off", () -> state() == StimulatorDeviceState.State.Disabled);
        AppDriver.waitFor("the timer reset", () -> "00:00".equals(AppDriver.text(main, R.id.timerWork)));

        // Started again, then the screen is built anew, as on a rotation: the old view's timer ends
        // with it, and the stimulator is off, so no timer runs.
        AppDriver.waitFor("the start button again", start::isEnabled);
        start.performClick();
        AppDriver.waitFor("the timer at 00:01", () -> "00:01".equals(AppDriver.text(main, R.id.timerWork)));
        // recreate() destroys the activity and builds a new one, as a rotation does.
        controller.recreate();
        // A running timer shows up as a live thread with any StomConfigView frame in its stack.
        AppDriver.waitFor("no timer running", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(StomConfigView.class.getName()))));
    }

    private static SeekBar seekBar(View page, int seekId) {
        return page.findViewById(seekId).findViewById(R.id.plusMinusSeekValueSeekBar);
    }

    private StimulationParams params() {
        return (StimulationParams) mDevice.readParam(ParameterName.StimulatorParamPack);
    }

    private StimulatorDeviceState.State state() {
        return ((StimulatorDeviceState) mDevice.readParam(ParameterName.StimulatorAndMAState)).stimulatorState();
    }

    private void waitForParams(String what, int amplitude, int pulseWidth, int frequency) {
        // The device must hold the values and the screen must have shown them; a change made
        // before the read-back arrives would be undone by it.
        AppDriver.waitFor(what, () -> is(params(), amplitude, pulseWidth, frequency)
                && mShown != null && is(mShown, amplitude, pulseWidth, frequency));
    }

    private static boolean is(StimulationParams params, int amplitude, int pulseWidth, int frequency) {
        // Only amplitude, pulse width and frequency are compared; the stimulus duration is
        // ignored.
        return params.amplitude() == amplitude && params.pulseWidth() == pulseWidth && params.frequency() == frequency;
    }
}
