/*
 * Checks that a StimulationStageView declared with XML attributes passes each of them to its
 * header and to the matching child control, and keeps a collapsed stage's content hidden.
 */
package com.britedex.customcontrols.stimulation_stage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.britedex.customcontrols.R;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusSeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StimulationStageViewTest {
    @Test
    public void declaredInXmlItTakesItsAttributes() {
        // Attribute values are given as strings, as an inflated layout would supply them.
        final StimulationStageView view = new StimulationStageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.headerText, "Warm-up")
                        .addAttribute(R.attr.isCollapsed, "true")
                        .addAttribute(R.attr.impulseWidth, "200")
                        .addAttribute(R.attr.amplitude, "30")
                        .addAttribute(R.attr.frequency, "80")
                        .addAttribute(R.attr.duration, "7")
                        .addAttribute(R.attr.pause, "3")
                        .addAttribute(R.attr.repeatCount, "5")
                        .build());

        // (7 s + 3 s) * 5 = 50 s.
        assertEquals("Warm-up 00:50", ((TextView) view.findViewById(R.id.headerText)).getText().toString());
        // Each numeric attribute lands in its own seek, in the helper's order.
        assertEquals(Arrays.asList(200, 30, 80, 7, 3, 5), values(view));
        // isCollapsed "true" leaves the content layout GONE.
        assertEquals(View.GONE, view.findViewById(R.id.contentLayout).getVisibility());
    }

    /** The six seeks' values: pulse width, amplitude, frequency, duration, pause, repeats. */
    public static List<Integer> values(View stage) {
        final List<Integer> values = new ArrayList<>();
        // Looked up inside the given stage, so with several stages on one screen each one is read
        // on its own.
        for (int id : new int[] {R.id.impulseWidthPlusMinusSeekView, R.id.amplitudePlusMinusSeekView,
                R.id.frequencyPlusMinusSeekView, R.id.durationPlusMinusSeekView, R.id.pausePlusMinusSeekView,
                R.id.repeatCountPlusMinusSeekView}) {
            // value() reports what each seek holds after its own clamping to its range.
            values.add(((PlusMinusSeekView) stage.findViewById(id)).value());
        }
        return values;
    }
}
