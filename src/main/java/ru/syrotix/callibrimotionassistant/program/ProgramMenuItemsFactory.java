/*
 * Creates the three program menu items once and exposes the same instances in two ways: as popup
 * entries for the toolbar and as program receivers for the controller.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;

import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

final class ProgramMenuItemsFactory {

    private final ProgramEditMenuItem mEditItem;
    private final ProgramRenameMenuItem mRenameItem;
    private final ProgramRemoveMenuItem mRemoveItem;

    public ProgramMenuItemsFactory(Activity activity) {
        mEditItem = new ProgramEditMenuItem(activity);
        mRenameItem = new ProgramRenameMenuItem(activity);
        mRemoveItem = new ProgramRemoveMenuItem(activity);
    }

    public List<PopupMenuItem> getAsPopupMenuItems() {
        // Both lists keep the same order (edit, rename, remove), and the popup receives the items
        // in this order.
        List<PopupMenuItem> result = new ArrayList<>();
        result.add(mEditItem);
        result.add(mRenameItem);
        result.add(mRemoveItem);
        return result;
    }

    public List<MenuItemWithProgram> getAsProgramItems() {
        List<MenuItemWithProgram> result = new ArrayList<>();
        result.add(mEditItem);
        result.add(mRenameItem);
        result.add(mRemoveItem);
        return result;
    }
}
