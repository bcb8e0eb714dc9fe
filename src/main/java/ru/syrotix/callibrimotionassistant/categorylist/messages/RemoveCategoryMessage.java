/*
 * Declares the message that carries the category to be removed.
 */
package ru.syrotix.callibrimotionassistant.categorylist.messages;

import ru.syrotix.callibrimotionassistant.category.Category;

public interface RemoveCategoryMessage {
    Category categoryToRemove();
}
