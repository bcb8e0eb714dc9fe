/*
 * Declares a message with no data: only its type tells subscribers what happened.
 */
package ru.syrotix.callibrimotionassistant.categorylist.messages;

public interface ResetCategoryListMessage { }
