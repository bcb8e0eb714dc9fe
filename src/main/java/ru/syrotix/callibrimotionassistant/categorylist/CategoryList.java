/*
 * Holds the category list in memory as an ArrayList and mirrors it to a JSON file at the given
 * path. Construction loads that file through FileHandler and CategoryStorage, and any failure
 * swaps in the default categories and writes them back, so a usable list exists once the
 * constructor returns. save rebuilds the whole JSON object from the current elements each time.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.categorylist.defaults.DefaultCategories;
import ru.syrotix.callibrimotionassistant.storage.CategoryStorage;
import ru.syrotix.callibrimotionassistant.storage.FileHandler;

public final class CategoryList extends ArrayList<Category>
{
    public CategoryList(String filePath)
    {
        mFilePath =  filePath;

        try
        {
            loadFromStorage();
        }
        catch (Throwable e)
        {
            // Reached for any throw during loading, for example text org.json cannot parse or a
            // root without a "categories" array; the defaults are then saved so the next start
            // finds a readable file.
            resetToDefault();
            save();
        }
    }

    public void resetToDefault()
    {
        // Clearing first makes a reset replace the contents; the shared default Category objects
        // themselves are added, not copies.
        clear();

        add(DefaultCategories.Common);
        add(DefaultCategories.Urology);
    }

    //region [methods]

    public void save()
    {
        try
        {
            JSONObject root = new JSONObject();
            JSONArray categoriesJSONArray = new JSONArray();
            for (Category category : this)
                CategoryStorage.putToCategoriesJSONArray(categoriesJSONArray, category);
            root.put(RootArrayTag, categoriesJSONArray);

            FileHandler fileHandler = new FileHandler(mFilePath);
            fileHandler.saveData(root.toString());
        }
        catch (JSONException e)
        {
            Log.e("CategoryList", String.format("Failed write category list to json: %s", e.getMessage()));
        }
    }

    private void loadFromStorage() throws Throwable
    {
        FileHandler fileHandler = new FileHandler(mFilePath);
        String text = fileHandler.getData();
        JSONObject root = new JSONObject(text);
        JSONArray categoriesJSONArray = root.getJSONArray(RootArrayTag);

        List<Category> categoryList = CategoryStorage.getListFromCategoriesJSONArray(categoriesJSONArray);

        // The list is cleared only after the file has parsed fully, so a failed load leaves
        // earlier contents in place.
        clear();
        addAll(categoryList);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Saves once more when the garbage collector finalizes the list, which Java does not
        // promise at any particular time.
        save();
        super.finalize();
    }

    //endregion

    //region [private fields]

    private static final String RootArrayTag = "categories";

    private final String mFilePath;

    //endregion
}
