/*
 * Checks that losing the device stops a running program. A one-stage program of five 3 s
 * stimulations, each followed by a 3 s pause, is written to categories.json and opened through the
 * main and category screens. It is started with On, and once the device reports its stimulator
 * Enabled, the device is disconnected. The test passes when Off shows checked.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.widget.RadioButton;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulatorDeviceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;

@RunWith(RobolectricTestRunner.class)
public class ProgramDeviceLossTest {
    @Test
    public void aLostDeviceStopsTheProgram() throws Exception {
        ProgramScreens.writeCategories(ProgramScreens.program("Long", 50,
                ProgramScreens.stage("Hold", 40, 100, 30, 3000, 3000, 5)));
        final ProgramActivity program = ProgramScreens.openProgram(
                ProgramScreens.openCategory(AppDriver.startMainActivity()), "Long").get();
        final Device device = AppDriver.waitForDevice();
        final RadioButton on = program.findViewById(R.id.programOnRadio);
        final RadioButton off = program.findViewById(R.id.programOffRadio);
        // Clicking On before it is enabled would do nothing, so the test polls until the button
        // becomes usable.
        AppDriver.waitFor("On enabled by the device", on::isEnabled);
        on.performClick();
        // Disconnecting only after the stimulator is Enabled makes the loss happen during a
        // running stage, not before the program starts.
        AppDriver.waitFor("the stimulation", () -> ((StimulatorDeviceState) device.readParam(
                ParameterName.StimulatorAndMAState)).stimulatorState() == StimulatorDeviceState.State.Enabled);

        // The stages would take 30 s; the loss ends them at once.
        device.disconnect();
        // Device.disconnect applies Disconnected on a link thread after a 50 ms delay and only
        // then notifies State, so the program sees the loss asynchronously and the check must
        // poll.
        AppDriver.waitFor("the program stopped", off::isChecked);
    }
}
