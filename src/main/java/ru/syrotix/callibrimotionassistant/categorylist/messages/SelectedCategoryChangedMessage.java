/*
 * Declares the message that carries a category with its name and its program items as button-list
 * items.
 */
package ru.syrotix.callibrimotionassistant.categorylist.messages;

import com.britedex.customcontrols.button_list.ButtonListItem;

import java.util.List;

import ru.syrotix.callibrimotionassistant.category.Category;

public interface SelectedCategoryChangedMessage {
    String name();
    List<ButtonListItem> programItemsList();
    Category category();
}
