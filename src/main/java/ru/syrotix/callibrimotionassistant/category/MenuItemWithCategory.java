/*
 * Lets a menu item be told which category its action targets.
 */
package ru.syrotix.callibrimotionassistant.category;

interface MenuItemWithCategory {
    void setCategory(Category category);
}
