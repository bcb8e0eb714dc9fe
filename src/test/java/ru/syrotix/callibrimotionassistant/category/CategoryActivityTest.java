/*
 * Drives the category screen from the main list under Robolectric. It opens the first default
 * category and checks its name and its seven programs in sorted order. It then adds a program,
 * renames the category through its menu and removes it after a confirmation. Each step waits on
 * the views instead of asserting at once, because the screen updates after the click that caused
 * the change. The removal is checked back on the main screen, where only the second default
 * category is left.
 */
package ru.syrotix.callibrimotionassistant.category;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Test
    public void showsProgramsAddsOneRenamesAndRemovesTheCategory() {
        final ActivityController<MainActivity> main = AppDriver.startMainActivity();
        // Both defaults must be listed before the first child, General, is clicked.
        AppDriver.waitFor("the default categories", () ->
                AppDriver.texts(main.get(), R.id.categoryItemContainer).size() == 2);
        ((android.view.ViewGroup) main.get().findViewById(R.id.categoryItemContainer)).getChildAt(0).performClick();

        final ActivityController<CategoryActivity> category = AppDriver.openNext(main, CategoryActivity.class);
        final CategoryActivity screen = category.get();
        AppDriver.waitFor("the programs", () -> !AppDriver.texts(screen, R.id.programItemContainer).isEmpty());
        assertEquals("General", AppDriver.text(screen, R.id.categoryNameTextView));
        assertEquals(Arrays.asList("Analgesia", "Deep", "Dynamic", "High frequency", "Relax", "Synapse", "Toning"),
                AppDriver.texts(screen, R.id.programItemContainer));

        screen.findViewById(R.id.addProgramButton).performClick();
        AppDriver.enterText("Evening");
        // Seven programs plus the new one make eight, and the new one sits at index 7, after
        // Toning, so it is appended and not sorted in.
        AppDriver.waitFor("the new program", () -> AppDriver.texts(screen, R.id.programItemContainer).size() == 8);
        assertEquals("Evening", AppDriver.texts(screen, R.id.programItemContainer).get(7));

        screen.findViewById(R.id.categoryMenuButton).performClick();
        AppDriver.pickMenuItem("Rename");
        AppDriver.enterText("Daily");
        AppDriver.waitFor("the new title", () -> AppDriver.text(screen, R.id.categoryNameTextView).equals("Daily"));

        screen.findViewById(R.id.categoryMenuButton).performClick();
        AppDriver.pickMenuItem("Remove");
        // The confirmation is the newest dialog and names the category by its new title, so the
        // rename has reached what the dialog reads.
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Daily?", AppDriver.message(confirm));
        AppDriver.click(confirm, DialogInterface.BUTTON_POSITIVE);
        // Back on the main activity, the list must drop the removed category and keep Urology
        // alone.
        AppDriver.goBack(category, main);
        AppDriver.waitFor("the category gone", () -> AppDriver.texts(main.get(), R.id.categoryItemContainer)
                .equals(Arrays.asList("Urology")));
    }
}
