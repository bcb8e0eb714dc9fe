/*
 * Works the program screen's popup menu through its three entries on a category holding two
 * programs that share one stage. Rename with new text retitles the screen, and Edit opens the
 * editor on the renamed program. Remove, once its dialog is confirmed, finishes the screen. Back
 * on the category, only the second program is listed, and categories.json is polled until it holds
 * Second and neither the old nor the new name of the first.
 */
package ru.syrotix.callibrimotionassistant.program;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.category.CategoryActivity;
import ru.syrotix.callibrimotionassistant.editor.EditorActivity;

@RunWith(RobolectricTestRunner.class)
public class ProgramMenuTest {
    @Test
    public void menuEditsRenamesAndRemovesTheProgram() throws Exception {
        final String stage = ProgramScreens.stage("S", 40, 100, 30, 1000, 1000, 1);
        ProgramScreens.writeCategories(ProgramScreens.program("First", 50, stage),
                ProgramScreens.program("Second", 50, stage));
        final ActivityController<CategoryActivity> category =
                ProgramScreens.openCategory(AppDriver.startMainActivity());
        final ActivityController<ProgramActivity> program = ProgramScreens.openProgram(category, "First");

        // pick returns the titles as the menu listed them before Rename was chosen, so this checks
        // both the entries and their order.
        assertEquals(Arrays.asList("Edit", "Rename", "Remove"), ProgramScreens.pick(program, "Rename"));
        // The title is polled for afterwards rather than asserted, because the rename may show
        // only after later looper work.
        AppDriver.enterText("Renamed");
        AppDriver.waitFor("the new title", () ->
                AppDriver.text(program.get(), R.id.programNameTextView).equals("Renamed"));

        ProgramScreens.pick(program, "Edit");
        // openNext hands back a controller for the EditorActivity that the Edit pick started from
        // the program screen.
        final ActivityController<EditorActivity> editor = AppDriver.openNext(program, EditorActivity.class);
        AppDriver.waitFor("the editor on the program", () ->
                AppDriver.text(editor.get(), R.id.editProgramNameTextView).equals("Renamed"));
        // Returning to the program screen is needed before its menu can be used again.
        AppDriver.goBack(editor, program);

        ProgramScreens.pick(program, "Remove");
        // The confirmation is the latest dialog shown; its positive button confirms the removal.
        AppDriver.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor("the program screen closing", () -> program.get().isFinishing());
        // Going back to the category screen lets it show its list again after the program screen
        // has finished.
        AppDriver.goBack(program, category);
        AppDriver.waitFor("the program gone from the category", () ->
                AppDriver.texts(category.get(), R.id.programItemContainer).equals(Collections.singletonList("Second")));
        // Saving can lag behind the screen, so the file is polled. Checking for Renamed as well as
        // First covers the program under both the names it had.
        AppDriver.waitFor("the list saved", () -> {
            final String saved = ProgramScreens.readCategories();
            return saved.contains("Second") && !saved.contains("First") && !saved.contains("Renamed");
        });
    }
}
