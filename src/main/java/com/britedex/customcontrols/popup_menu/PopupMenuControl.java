/*
 * Builds an Android PopupMenu anchored to a view, with one entry per supplied item, titled by its
 * name and added in list order.
 */
package com.britedex.customcontrols.popup_menu;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

public final class PopupMenuControl {
    private final PopupMenu mPopupMenu;

    public PopupMenuControl(final View anchor, final List<PopupMenuItem> menuItems) {
        mPopupMenu = new PopupMenu(anchor.getContext(), anchor);
        for (final PopupMenuItem menuItem : menuItems) {
            mPopupMenu.getMenu()
                      .add(menuItem.name())
                      .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    menuItem.onClick();
                    return true;
                }
            });
        }
    }

    public void show() {
        mPopupMenu.show();
    }
}
