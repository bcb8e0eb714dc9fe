/*
 * Builds the categories.json text by string formatting: stage() and program() make JSON objects,
 * and writeCategories() wraps the programs in one category named Tests. It writes the file in the
 * application's files directory, which readCategories() reads back. openCategory() and
 * openProgram() reach the screens by clicking the button with the wanted title once it appears.
 * pick() works the program menu.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.category.CategoryActivity;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

/**
 * A category "Tests" with the given programs in categories.json, and the user's way to them.
 */
public final class ProgramScreens {
    /** Duration and pause in ms. */
    public static String stage(String name, int amplitude, int pulseWidth, int frequency,
                               int duration, int pause, int repeats) {
        // Values go in as given, e.g. stage("Warm", 40, 100, 30, 500, 400, 2) yields
        // {"name":"Warm","amplitude":40,"pulse_width":100,"frequency":30,"duration":500,"pause":400,"repeats":2}.
        return String.format("{\"name\":\"%s\",\"amplitude\":%d,\"pulse_width\":%d,\"frequency\":%d,"
                + "\"duration\":%d,\"pause\":%d,\"repeats\":%d}",
                name, amplitude, pulseWidth, frequency, duration, pause, repeats);
    }

    public static String program(String name, int power, String... stages) {
        // Each program is written with is_repeated false; the stage strings are joined by commas
        // inside the array.
        return String.format("{\"name\":\"%s\",\"power\":%d,\"is_repeated\":false,\"stages\":[%s]}",
                name, power, String.join(",", stages));
    }

    public static void writeCategories(String... programs) throws IOException {
        // Overwrites the whole file, so any earlier categories are replaced; tests call it before
        // startMainActivity.
        Files.write(file(), ("{\"categories\":[{\"name\":\"Tests\",\"programs\":["
                + String.join(",", programs) + "]}]}").getBytes(StandardCharsets.UTF_8));
    }

    public static String readCategories() {
        try {
            return new String(Files.readAllBytes(file()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapping the checked exception lets callers, including predicates passed to waitFor,
            // use this without handling IOException.
            throw new UncheckedIOException(e);
        }
    }

    public static ActivityController<CategoryActivity> openCategory(ActivityController<MainActivity> main) {
        click(main.get(), R.id.categoryItemContainer, "Tests");
        // openNext returns the controller of the CategoryActivity that the click started from the
        // main screen.
        return AppDriver.openNext(main, CategoryActivity.class);
    }

    public static ActivityController<ProgramActivity> openProgram(
            ActivityController<CategoryActivity> category, String name) {
        click(category.get(), R.id.programItemContainer, name);
        return AppDriver.openNext(category, ProgramActivity.class);
    }

    /** Opens the program menu, picks the entry titled `title` and returns the menu's titles. */
    public static List<String> pick(ActivityController<ProgramActivity> program, String title) {
        // After this click, ShadowPopupMenu reports the popup just opened as the latest one.
        program.get().findViewById(R.id.programMenuButton).performClick();
        final PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        final List<String> titles = new ArrayList<>();
        // The titles are gathered before the pick, while the popup is still the one just opened.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            titles.add(popup.getMenu().getItem(i).getTitle().toString());
        }
        AppDriver.pickMenuItem(title);
        popup.dismiss();
        return titles;
    }

    private static Path file() {
        // The application's files directory, shared by writeCategories and readCategories.
        return RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("categories.json");
    }

    /** Clicks the button titled `text` in a ButtonsListView's container once it is there. */
    private static void click(Activity activity, int containerId, String text) {
        // Polls because the buttons may be added after the activity is shown. The index of the
        // first button with this text then selects the child, so texts must list the children in
        // order.
        AppDriver.waitFor("a button " + text, () -> AppDriver.texts(activity, containerId).contains(text));
        final ViewGroup container = activity.findViewById(containerId);
        container.getChildAt(AppDriver.texts(activity, containerId).indexOf(text)).performClick();
    }
}
