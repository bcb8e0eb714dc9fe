/*
 * Supplies one menu entry's title and the action run when it is picked.
 */
package com.britedex.customcontrols.popup_menu;

public interface PopupMenuItem {
    public String name();
    public void onClick();
}
