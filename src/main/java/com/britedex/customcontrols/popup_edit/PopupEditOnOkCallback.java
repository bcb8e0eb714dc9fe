/*
 * Receives the text left in the edit box when the dialog closes with OK.
 */
package com.britedex.customcontrols.popup_edit;

public interface PopupEditOnOkCallback {
    public void onClosedWithOk(String editedText);
}
