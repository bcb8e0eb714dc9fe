/*
 * Popup menu entry that asks for yes/no confirmation naming the current program. On yes, it posts
 * a sticky RemoveProgramMessage with that program and then leaves the screen through the
 * activity's back action. Choosing no just closes the dialog.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.messages.RemoveProgramMessage;

final class ProgramRemoveMenuItem implements PopupMenuItem, MenuItemWithProgram {

    private final Activity mActivity;
    private StimulationProgram mProgram;

    ProgramRemoveMenuItem(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setProgram(StimulationProgram program) {
        mProgram = program;
    }

    @Override
    public String name() {
        return mActivity.getResources()
                .getString(R.string.item_remove);
    }

    @Override
    public void onClick() {
        // With no selected program there is nothing to name or remove, so no dialog opens.
        if (mProgram == null)
        {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(String.format("%s %s?",
                        mActivity.getString(R.string.remove_ack), mProgram.name()))
                .setPositiveButton(R.string.remove_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // mProgram is read when a subscriber calls programToRemove, not when the
                        // dialog opened, so a setProgram call in between changes which program is
                        // removed.
                        EventBus.getDefault().postSticky(new RemoveProgramMessage() {
                            @Override
                            public StimulationProgram programToRemove() {
                                return mProgram;
                            }
                        });
                        // Going back leaves the screen of the program that was just marked for
                        // removal.
                        mActivity.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.remove_no, null)
                .show();
    }
}
