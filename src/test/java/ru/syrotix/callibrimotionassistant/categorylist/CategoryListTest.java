/*
 * Checks the category file in two ways. A category added through the main screen's dialog must
 * show on screen and be read back by a fresh CategoryList from categories.json in the app's files
 * directory. A truncated JSON file must yield the two default categories. A CategoryList built on
 * a path loads that file at once, so a new instance stands for the list the next start would see.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    @Test
    public void anAddedCategoryShowsAndIsReadBackFromTheFile() {
        final MainActivity main = AppDriver.startMainActivity().get();
        AppDriver.waitFor("the default categories", () -> AppDriver.texts(main, R.id.categoryItemContainer)
                .equals(Arrays.asList("General", "Urology")));

        main.findViewById(R.id.addCategotyButton).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's edit text is prefilled with New category, and the typed name replaces it.
        assertEquals("New category", AppDriver.text(dialog, R.id.popupEditText));
        AppDriver.enterText("Knee");
        AppDriver.waitFor("the new category", () -> AppDriver.texts(main, R.id.categoryItemContainer)
                .equals(Arrays.asList("General", "Urology", "Knee")));

        // The list the model would load on the next start.
        final CategoryList saved = new CategoryList(main.getFilesDir() + "/categories.json");
        // Two defaults plus Knee make three, with the added one last at index 2, while index 0
        // still holds its seven programs.
        assertEquals(3, saved.size());
        assertEquals("Knee", saved.get(2).name());
        assertEquals(7, saved.get(0).programs().size());
    }

    @Test
    public void aDamagedFileGivesTheDefaultsAndIsRewritten() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "damaged.json");
        try (FileWriter writer = new FileWriter(file)) {
            // The text stops inside the first object's name field, so it cannot be parsed.
            writer.write("{\"categories\": [{\"name\"");
        }

        // Building on the damaged file gives the two defaults in a set order instead of failing.
        final CategoryList list = new CategoryList(file.getPath());

        assertEquals(Arrays.asList("Общая", "Урология"), Arrays.asList(list.get(0).name(), list.get(1).name()));
        // The defaults were written over the damaged text.
        assertEquals(2, new CategoryList(file.getPath()).size());
    }
}
