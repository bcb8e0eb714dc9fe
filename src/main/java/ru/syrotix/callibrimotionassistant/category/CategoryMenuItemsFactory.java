/*
 * Creates one rename item and one remove item for the category screen. It exposes them as two
 * lists over the same two objects: one typed for the toolbar popup menu and one for setting the
 * category. A category set through the second list is therefore the one the popup items act on.
 */
package ru.syrotix.callibrimotionassistant.category;

import android.app.Activity;

import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

final class CategoryMenuItemsFactory {
    private final CategoryRenameMenuItem mRenameItem;
    private final CategoryRemoveMenuItem mRemoveItem;

    public CategoryMenuItemsFactory(Activity activity) {
        mRenameItem = new CategoryRenameMenuItem(activity);
        mRemoveItem = new CategoryRemoveMenuItem(activity);
    }

    public List<PopupMenuItem> getAsPopupMenuItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(mRenameItem);
        items.add(mRemoveItem);
        return items;
    }

    public List<MenuItemWithCategory> getAsCategoryItems() {
        List<MenuItemWithCategory> items = new ArrayList<>();
        items.add(mRenameItem);
        items.add(mRemoveItem);
        return items;
    }
}
