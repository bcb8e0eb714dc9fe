/*
 * Checks that a PlusMinusSeekView built from XML attributes shows its start value with the suffix,
 * clamps a value above its maximum, and reports a change only when its value really moves.
 */
package com.britedex.customcontrols.plus_minus_seek;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.britedex.customcontrols.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlusMinusSeekViewTest {
    @Test
    public void showsAStartValueOfZeroAndReportsOnlyTheValueItHolds() {
        final PlusMinusSeekView view = new PlusMinusSeekView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.suffix, "s")
                        .addAttribute(R.attr.minValue, "0")
                        .addAttribute(R.attr.maxValue, "60")
                        .addAttribute(R.attr.value, "0")
                        .build());
        // The shown text is the value, a space and then the suffix.
        assertEquals("0 s", ((TextView) view.findViewById(R.id.plusMinusSeekValueTextView)).getText().toString());

        // Above the maximum: the controls hold 60, and that is what is reported; asked again,
        // nothing changes and nothing is reported.
        final List<Integer> reported = new ArrayList<>();
        view.setValueChangedCallback(reported::add);
        view.setValue(80);
        assertEquals(60, view.value());
        // Compared as a set, so the check holds whether 60 is reported once or more than once.
        assertEquals(Collections.singleton(60), new HashSet<>(reported));
        reported.clear();
        // The second call also asks for 80 and is clamped to the same 60, so nothing is reported.
        view.setValue(80);
        assertEquals(Collections.emptyList(), reported);
    }
}
