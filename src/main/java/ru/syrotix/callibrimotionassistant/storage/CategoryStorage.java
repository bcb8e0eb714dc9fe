/*
 * Converts categories to and from JSON, each stored as an object holding a name and a programs
 * array whose entries ProgramStorage writes and reads. Saving appends one object to an array the
 * caller supplies; loading walks such an array and builds one Category per element it can read.
 */
package ru.syrotix.callibrimotionassistant.storage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

public class CategoryStorage {
    private static final String NameTag = "name";
    private static final String ProgramsTag = "programs";

    /**
     * Appending to categoriesJSONArray is the last step, so on a JSONException nothing is added
     * and only a log entry remains. A program that fails inside ProgramStorage is simply left out
     * of the array rather than failing the category.
     */
    public static void putToCategoriesJSONArray(JSONArray categoriesJSONArray, Category category) {
        try {
            JSONObject categoryJSONObject = new JSONObject();
            categoryJSONObject.put(NameTag, category.name());
            JSONArray programsJSONArray = new JSONArray();
            for (StimulationProgram stimulationProgram : category.programs()) {
                ProgramStorage.putToCategoryProgramsJSONArray(programsJSONArray, stimulationProgram);
            }
            categoryJSONObject.put(ProgramsTag, programsJSONArray);

            categoriesJSONArray.put(categoryJSONObject);
        } catch (JSONException e) {
            Log.e("CategoryStorage", String.format("Failed save category %s: %s", category.name(), e.getMessage()));
        }
    }

    public static List<Category> getListFromCategoriesJSONArray(JSONArray categoriesJSONArray) {
        final List<Category> categories = new ArrayList<>();
        // An element that is not an object or lacks name or programs is logged and skipped, so the
        // list can be shorter than the array; an empty array yields an empty list.
        for (int categoryIndex = 0; categoryIndex < categoriesJSONArray.length(); categoryIndex++) {
            try {
                JSONObject categoryJSONObject = categoriesJSONArray.getJSONObject(categoryIndex);
                String categoryName = categoryJSONObject.getString(NameTag);
                // Broken programs inside are dropped by ProgramStorage and do not cost this
                // category.
                List<StimulationProgram> programs = ProgramStorage.getListFromCategoryProgramsJSONArray(categoryJSONObject.getJSONArray(ProgramsTag));

                categories.add(new Category(categoryName, programs));
            } catch (JSONException e) {
                Log.e("CategoryStorage", String.format("Failed load category at index %d: %s", categoryIndex, e.getMessage()));
            }
        }
        return categories;
    }
}
