/*
 * Declares the message that carries the updated category list as button-list items.
 */
package ru.syrotix.callibrimotionassistant.categorylist.messages;

import com.britedex.customcontrols.button_list.ButtonListItem;

import java.util.List;

public interface CategoryListChangedMessage {
    List<ButtonListItem> itemList();
}
