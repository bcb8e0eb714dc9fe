/*
 * Runs a two-stage program at reduced power. sample() records what the device and the stage bars
 * show, called both from polling predicates and from each stage-progress event. One pass must
 * start the stimulator three times with the scaled parameters, label every bar with its name and
 * repeat count, and alternate the first bar's colour between stimulation and pause. A second run
 * with repeat on must return to Warm after Work, and Off must then stop it with no further stage
 * starting.
 */
package ru.syrotix.callibrimotionassistant.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StageExecutionStateChangedMessage;

@RunWith(RobolectricTestRunner.class)
public class ProgramRunTest {
    /** The device's amplitude/pulse width/frequency at each start of the stimulator. */
    private final List<String> mStimulations = new ArrayList<>();
    /**
     * Every text any bar has shown; a set, because each sample adds the same texts again.
     */
    private final Set<String> mBarTexts = new HashSet<>();
    /** The first bar's colours, one entry per change. */
    private final List<Integer> mColours = new ArrayList<>();
    /**
     * Stimulator state at the previous sample, so that only a Disabled-to-Enabled edge adds an
     * entry to mStimulations.
     */
    private boolean mEnabled;
    /**
     * Written by the sticky subscriber on the thread that delivers the message and read inside the
     * wait's predicate, hence volatile.
     */
    private volatile boolean mModelReady;
    private Device mDevice;
    /**
     * Stage bar container; sample() reads child 0, so it needs at least one bar on screen.
     */
    private ViewGroup mBars;

    @Test
    public void onRunsTheStagesAtThePowerRepeatLoopsOffStops() throws Exception {
        // Warm runs 500 ms on and 400 ms paused, twice, at 40/100/30; Work runs 400 ms on and 300
        // ms paused, once, at 60/200/50.
        ProgramScreens.writeCategories(ProgramScreens.program("Short", 50,
                ProgramScreens.stage("Warm", 40, 100, 30, 500, 400, 2),
                ProgramScreens.stage("Work", 60, 200, 50, 400, 300, 1)));
        final ProgramActivity program = ProgramScreens.openProgram(
                ProgramScreens.openCategory(AppDriver.startMainActivity()), "Short").get();
        mDevice = AppDriver.waitForDevice();
        mBars = program.findViewById(R.id.stageContainerView);
        final RadioButton on = program.findViewById(R.id.programOnRadio);
        final RadioButton off = program.findViewById(R.id.programOffRadio);
        // Power 50 % -> 40 %: amplitudes 40 and 60 reach the device as 16 and 24.
        program.findViewById(R.id.programPowerView).findViewById(R.id.plusMinusValueMinusButton).performClick();
        // Progress comes faster than the looper gets idle: look at each message too.
        EventBus.getDefault().register(this);
        // Stage params sent before the model's first state are lost, and the stage runs at the device's.
        AppDriver.waitFor("On enabled by the device, the model's first state", () -> on.isEnabled() && mModelReady);
        on.performClick();
        // sample() inside the predicate both records and requires the stimulator to be off. The
        // non-empty check keeps an Off that is still checked from before the start from ending the
        // wait.
        AppDriver.waitFor("the program's end", () -> !sample() && off.isChecked() && !mStimulations.isEmpty());

        // Amplitude is scaled by power, 40 × 40 % = 16 and 60 × 40 % = 24, while pulse width and
        // frequency pass through. Warm's two repeats give two equal entries.
        assertEquals(Arrays.asList("16/100/30", "16/100/30", "24/200/50"), mStimulations);
        // Each bar label is the stage name with its current repeat and count, so Warm's second
        // repeat reads Warm - 2/2.
        assertTrue(mBarTexts.containsAll(Arrays.asList("Warm - 1/2", "Warm - 2/2", "Work - 1/1")));
        final int primary = ContextCompat.getColor(program, R.color.colorPrimary);
        final int accent = ContextCompat.getColor(program, R.color.colorAccent);
        // Stimulation, pause, stimulation, pause.
        assertEquals(Arrays.asList(primary, accent, primary, accent), mColours);
        // After the program ends, On must be usable again for the second run.
        assertTrue(on.isEnabled());

        // With repeat on, the program goes back to its first stage after the last.
        program.findViewById(R.id.repeatYesRadio).performClick();
        on.performClick();
        // Entries 3 to 5 repeat the first pass (16, 16, 24), so the seventh entry is Warm starting
        // over; sample() in the predicate also requires the stimulator to be on at that moment.
        AppDriver.waitFor("Warm again after Work", () -> sample() && mStimulations.size() == 7);
        assertEquals("16/100/30", mStimulations.get(6));
        assertTrue(off.isEnabled());
        off.performClick();
        // 2500 ms is longer than any stage plus its pause (at most 900 ms here), so a stage still
        // scheduled after Off would have started within this wait.
        final long end = System.currentTimeMillis() + 2500;
        AppDriver.waitFor("time for a next stage", () -> !sample() && System.currentTimeMillis() > end);
        // No stimulator start was recorded after Off.
        assertEquals(7, mStimulations.size());
        assertTrue(off.isChecked() && on.isEnabled());
    }

    /**
     * Being sticky, a state posted before register() is still delivered; its arrival marks that
     * the model has sent its first state.
     */
    @Subscribe(sticky = true)
    public void onDeviceState(DeviceStimulationAndMaStateChangedMessage message) {
        mModelReady = true;
    }

    /**
     * MAIN_ORDERED queues the call on the main thread, so sample() reads views there and catches
     * changes that happen between idle checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStageProgress(StageExecutionStateChangedMessage message) {
        sample();
    }

    /** Notes what the device and the bars show; true while the stimulator is Enabled. */
    private boolean sample() {
        // The device is read directly, not through the app, so this is what the stimulator really
        // does.
        final boolean enabled = ((StimulatorDeviceState) mDevice.readParam(ParameterName.StimulatorAndMAState))
                .stimulatorState() == StimulatorDeviceState.State.Enabled;
        if (enabled && !mEnabled) {
            final StimulationParams p = (StimulationParams) mDevice.readParam(ParameterName.StimulatorParamPack);
            mStimulations.add(p.amplitude() + "/" + p.pulseWidth() + "/" + p.frequency());
        }
        mEnabled = enabled;
        for (int i = 0; i < mBars.getChildCount(); i++) {
            mBarTexts.add(((TextView) mBars.getChildAt(i).findViewById(R.id.programStageTextView)).getText().toString());
        }
        // The first bar's button colour; an entry is added only when it differs from the last one,
        // so mColours lists changes, not samples.
        final int colour = ((ColorDrawable) mBars.getChildAt(0).findViewById(R.id.stageBarButton).getBackground()).getColor();
        // The Integer from the list is unboxed against the int colour, so values, not references,
        // are compared.
        if (mColours.isEmpty() || mColours.get(mColours.size() - 1) != colour) {
            mColours.add(colour);
        }
        return enabled;
    }
}
