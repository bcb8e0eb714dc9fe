/*
 * Drives the stage editor from a prepared category file. It opens a program, checks the stage
 * headers and the values shown by the second stage's view, then changes a duration and adds,
 * renames and removes stages. It runs the test button twice against the device, then checks that
 * leaving the editor writes the stages to the file. Each header shows the stage's name and its
 * total time, so a duration change shows in the header of its own stage. In the second run the
 * main thread is kept busy, so the stage gives up and the stimulator must still end up off.
 */
package ru.syrotix.callibrimotionassistant.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.stimulation_stage.StimulationStageViewTest;
import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.program.ProgramActivity;
import ru.syrotix.callibrimotionassistant.program.ProgramScreens;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void editsTheStagesAndSavesThemOnLeaving() throws Exception {
        // A stage is given as name, amplitude, pulse width, frequency, duration in ms, a second
        // time in ms and a count. The headers match (duration + second time) × count, for example
        // (3000 + 2000) × 2 = 10 s for S2 and (1000 + 1000) × 1 = 2 s for S1.
        ProgramScreens.writeCategories(ProgramScreens.program("Edit me", 50,
                ProgramScreens.stage("S1", 40, 100, 30, 1000, 1000, 1),
                ProgramScreens.stage("S2", 25, 200, 60, 3000, 2000, 2)));
        final ActivityController<ProgramActivity> program = ProgramScreens.openProgram(
                ProgramScreens.openCategory(AppDriver.startMainActivity()), "Edit me");
        final Device device = AppDriver.waitForDevice();
        ProgramScreens.pick(program, "Edit");
        final ActivityController<EditorActivity> editor = AppDriver.openNext(program, EditorActivity.class);
        final ViewGroup stages = editor.get().findViewById(R.id.editorStagesContainer);
        AppDriver.waitFor("the stage views", () -> stages.getChildCount() == 2);
        assertEquals("S1 00:02", header(stages, 0));
        assertEquals("S2 00:10", header(stages, 1));
        // The view lists pulse width, amplitude and frequency, then both times in seconds and the
        // count, so S2 reads 200, 25, 60, 3, 2, 2.
        assertEquals(Arrays.asList(200, 25, 60, 3, 2, 2), StimulationStageViewTest.values(stages.getChildAt(1)));

        // Duration of S2: 3 s -> 4 s.
        stages.getChildAt(1).findViewById(R.id.expandButton).performClick();
        // One plus step takes the duration from 3000 to 4000 ms, which the saved file is checked
        // for at the end.
        stages.getChildAt(1).findViewById(R.id.durationPlusMinusSeekView)
                .findViewById(R.id.plusMinusSeekValuePlusButton).performClick();

        editor.get().findViewById(R.id.addStageButton).performClick();
        AppDriver.enterText("S3");
        AppDriver.waitFor("the new stage", () -> stages.getChildCount() == 3);
        // With the new stage awaited, S2's header shows the changed duration: (4 + 2) × 2 = 12 s.
        assertEquals("S2 00:12", header(stages, 1));
        assertEquals("S3 00:04", header(stages, 2));

        stages.getChildAt(0).findViewById(R.id.renameButton).performClick();
        AppDriver.enterText("R1");
        AppDriver.waitFor("the renamed stage", () -> header(stages, 0).equals("R1 00:02"));
        // Removal asks for a confirmation, and only its positive button takes S3 away.
        stages.getChildAt(2).findViewById(R.id.removeButton).performClick();
        AppDriver.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor("the stage removed", () -> stages.getChildCount() == 2);

        // Test runs R1 (1000 ms) as it is, unscaled.
        final long clicked = System.currentTimeMillis();
        stages.getChildAt(0).findViewById(R.id.testButton).performClick();
        AppDriver.waitFor("the stimulator on", () -> enabled(device));
        final StimulationParams params = (StimulationParams) device.readParam(ParameterName.StimulatorParamPack);
        // R1 keeps S1's amplitude 40, pulse width 100 and frequency 30.
        assertEquals("40/100/30", params.amplitude() + "/" + params.pulseWidth() + "/" + params.frequency());
        AppDriver.waitFor("the stimulator off", () -> !enabled(device));
        // At least the stage's 1000 ms passed between the click and the stimulator going off.
        assertTrue(System.currentTimeMillis() - clicked >= 1000);

        // The enabled state reaches the executor through the main thread, busy here past the
        // executor's four 1500 ms waits: the stage gives up, and the stimulator that did start goes
        // off again.
        stages.getChildAt(0).findViewById(R.id.testButton).performClick();
        boolean started = false;
        // Four hundred 20 ms sleeps keep the main thread away for about 8000 ms, more than the
        // executor's four 1500 ms waits of 6000 ms, while the simulated clock moves on by the same
        // steps.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // The state is sampled on every step, since the stimulator may be on only briefly
            // before the stage gives up.
            started |= enabled(device);
        }
        assertTrue(started);
        AppDriver.waitFor("the stimulator off after giving up", () -> !enabled(device));

        // Leaving the editor is what writes the stages, so the file is polled until R1, the 4000
        // ms duration and the absence of S3 all show.
        AppDriver.goBack(editor, program);
        AppDriver.waitFor("the stages saved", () -> {
            final String saved = ProgramScreens.readCategories();
            return saved.contains("\"name\":\"R1\"") && saved.contains("\"duration\":4000") && !saved.contains("S3");
        });
    }

    private static String header(ViewGroup stages, int index) {
        return ((TextView) stages.getChildAt(index).findViewById(R.id.headerText)).getText().toString();
    }

    /**
     * True only while the StimulatorAndMAState pack reports the stimulator as Enabled.
     */
    private static boolean enabled(Device device) {
        return ((StimulatorDeviceState) device.readParam(ParameterName.StimulatorAndMAState)).stimulatorState()
                == StimulatorDeviceState.State.Enabled;
    }
}
