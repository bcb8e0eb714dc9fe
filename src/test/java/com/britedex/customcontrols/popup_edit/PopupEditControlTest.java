/*
 * Checks that one PopupEditControl can be shown, accepted and shown again, with each OK handing
 * the edit's text to that show call's callback.
 */
package com.britedex.customcontrols.popup_edit;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ru.syrotix.callibrimotionassistant.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PopupEditControlTest {
    @Test
    public void showsAgainAfterItWasClosed() {
        final PopupEditControl control = new PopupEditControl(RuntimeEnvironment.getApplication(), "Title", "Message", "Name");
        final List<String> texts = new ArrayList<>();
        control.show(texts::add);
        // OK on the untouched first dialog returns its preset text "Name".
        AppDriver.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        control.show(texts::add);
        // The dialog shown last is the one the second show put up.
        final AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.popupEditText)).setText("Other");
        AppDriver.click(second, DialogInterface.BUTTON_POSITIVE);
        // Texts arrive in the order of the OK taps, one for each show.
        assertEquals(List.of("Name", "Other"), texts);
    }
}
