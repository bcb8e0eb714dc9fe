/*
 * Owns the single CategoryList for the app and changes it only in response to EventBus messages.
 * run creates the instance once, with the list file under the app's files directory, and registers
 * it. Each add or successful removal saves the file and posts a fresh sticky CategoryListMessage
 * so that views rebuild from the new contents.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.categorylist.messages.AddNewCategoryRequestMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.RemoveCategoryMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.ResetCategoryListMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SaveCategoryListMessage;

public final class CategoryListModel
{
    public static void run(Context context)
    {
        // Later calls return at once; the first caller's Context decides the file path.
        if (Instance == null)
        {
            String filePath = context.getFilesDir().getAbsolutePath() + "/categories.json";

            Instance = new CategoryListModel(filePath);
            EventBus.getDefault().register(Instance);
        }
    }

    private CategoryListModel(String filePath)
    {
        mCategoryList = new CategoryList(filePath);
        // The first snapshot is posted sticky before the model registers, so views that register
        // at any later time still get the loaded list.
        EventBus.getDefault().postSticky(new CategoryListMessage(mCategoryList));
    }

    //region [query]

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onCategoryAddMessage(final AddNewCategoryRequestMessage message)
    {
        // Handlers here run on background threads, one at a time, as they share the list and its
        // file. Each change is saved before a new list snapshot is posted.
        mCategoryList.add(new Category(message.newCategoryName()));
        mCategoryList.save();

        EventBus.getDefault().postSticky(new CategoryListMessage(mCategoryList));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onSaveListMessage(final SaveCategoryListMessage message)
    {
        mCategoryList.save();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onResetListMessage(final ResetCategoryListMessage message)
    {
        mCategoryList.resetToDefault();
    }

    /**
     * The sticky subscription also delivers a removal request that was posted before this model
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public synchronized void onCategoryRemoveRequest(RemoveCategoryMessage message)
    {
        // Removal goes by Category.equals; nothing is saved or posted when no element matches.
        boolean removed = mCategoryList.remove(message.categoryToRemove());
        if (removed)
        {
            mCategoryList.save();
            EventBus.getDefault().postSticky(new CategoryListMessage(mCategoryList));
        }

        // The request is cleared from the sticky store either way, so it is not handled again.
        EventBus.getDefault().removeStickyEvent(message);
    }

    //endregion

    //region [private fields]

    private final CategoryList mCategoryList;
    private static CategoryListModel Instance;

    //endregion
}
