/*
 * Turns a CategoryList into button items for the list view and carries them as a
 * CategoryListChangedMessage.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import com.britedex.customcontrols.button_list.ButtonListItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.categorylist.messages.CategoryListChangedMessage;

final class CategoryListMessage implements CategoryListChangedMessage
{
    CategoryListMessage(CategoryList categoryList)
    {
        // Items are built once, so the message is a snapshot of which categories existed; each
        // item still reads the category's name when asked.
        for (final Category category : categoryList)
            mCategoryItems.add(new ButtonListItem()
            {
                @Override public String name()
                {
                    return category.name();
                }

                @Override public void onClicked()
                {
                    SelectedCategoryMessage message = new SelectedCategoryMessage(category);
                    // Posted sticky, so a subscriber that registers later still receives the last
                    // selection.
                    EventBus.getDefault().postSticky(message);
                }
            });
    }

    @Override public List<ButtonListItem> itemList() { return mCategoryItems; }

    private final List<ButtonListItem> mCategoryItems =
        new ArrayList<>();
}
