/*
 * An entry shown as one button: name() supplies its label and onClicked() runs when it is tapped.
 */
package com.britedex.customcontrols.button_list;

public interface ButtonListItem {
    String name();

    void onClicked();
}
