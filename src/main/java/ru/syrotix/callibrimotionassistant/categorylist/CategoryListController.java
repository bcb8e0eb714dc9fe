/*
 * Reacts to category bus events on the main thread: it opens CategoryActivity when a category is
 * selected and refills the button list when the category list changes. It receives nothing until
 * registered with the EventBus, which CategoryListFragment does between onStart and onStop.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import android.app.Activity;
import android.content.Intent;

import com.britedex.customcontrols.button_list.ButtonsListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.category.CategoryActivity;
import ru.syrotix.callibrimotionassistant.categorylist.messages.CategoryListChangedMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SelectedCategoryChangedMessage;

public final class CategoryListController
{
    public CategoryListController(Activity activity, ButtonsListView categoryListView)
    {
        mActivity = activity;
        mCategoryListView = categoryListView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectedCategoryChanged(SelectedCategoryChangedMessage message)
    {
        Intent intent = new Intent(mActivity, CategoryActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Sticky, so registering delivers the last posted list at once and the view is filled without
     * waiting for a change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onCategoryListChanged(CategoryListChangedMessage message)
    {
        mCategoryListView.setButtonList(message.itemList());
    }

    //region [private fields]

    private final Activity mActivity;
    private ButtonsListView mCategoryListView;

    //endregion
}
