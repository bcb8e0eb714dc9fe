/*
 * Popup menu entry that asks for the current program to be edited. It posts a sticky
 * EditProgramMessage carrying the program, and ProgramController reacts by opening the editor.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;

import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.messages.EditProgramMessage;

final class ProgramEditMenuItem implements PopupMenuItem, MenuItemWithProgram {

    private final Activity mActivity;
    private StimulationProgram mProgram;

    public ProgramEditMenuItem(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String name() {
        return mActivity.getResources()
                .getString(R.string.item_program_edit);
    }

    @Override
    public void onClick() {
        // Nothing happens until a program has been set. The message is sticky, so a subscriber
        // that registers after the post still receives it.
        if (mProgram != null) {
            EventBus.getDefault().postSticky(new EditProgramMessage() {
                @Override
                public StimulationProgram programToEdit() {
                    return mProgram;
                }
            });
        }
    }

    @Override
    public void setProgram(StimulationProgram program) {
        mProgram = program;
    }
}
