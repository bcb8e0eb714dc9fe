/*
 * Declares the message that carries the name for a new category.
 */
package ru.syrotix.callibrimotionassistant.categorylist.messages;

public interface AddNewCategoryRequestMessage {
    String newCategoryName();
}
