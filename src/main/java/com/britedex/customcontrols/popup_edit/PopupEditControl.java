/*
 * Shows an AlertDialog holding one EditText that starts with the given text fully selected. The
 * constructor sets up the builder and its buttons once. Each show call stores the callback that OK
 * hands the edited text to, then displays the dialog.
 */
package com.britedex.customcontrols.popup_edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.R;

public final class PopupEditControl {
    private final AlertDialog.Builder mAlertDialog;
    /**
     * Replaced on every show call, so only the callback from the latest show is notified; null
     * means OK just closes the dialog.
     */
    private PopupEditOnOkCallback mOkCallback;
    private final View mDialogLayout;

    public PopupEditControl(final Context context, final String title, final String message,
                            final String textForEdit){
        mAlertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(message);
        final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.popup_edit_layout, null);
        final EditText editText = dialogLayout.findViewById(R.id.popupEditText);
        editText.setText(textForEdit);
        editText.selectAll();
        mAlertDialog.setView(dialogLayout);
        mDialogLayout = dialogLayout;
        // Reads the EditText captured above, so the text delivered is what the box holds when OK
        // is pressed; the dialog is dismissed before the callback runs.
        mAlertDialog.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mOkCallback != null) {
                    mOkCallback.onClosedWithOk(editText.getText().toString());
                }
            }
        });
        mAlertDialog.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    public void show(){
        // Passing null clears any earlier callback, so OK only closes the dialog.
        show(null);
    }

    public void show(final PopupEditOnOkCallback okCallback){
        mOkCallback = okCallback;
        // Each show builds a new dialog, so the layout first leaves the one it was shown in before.
        if (mDialogLayout.getParent() != null) {
            ((ViewGroup) mDialogLayout.getParent()).removeView(mDialogLayout);
        }
        mAlertDialog.show();
    }
}
