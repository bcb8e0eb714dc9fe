/*
 * Popup menu entry that opens an edit popup prefilled with the current program's name. On OK, it
 * sets the new name on the program object and posts a ProgramSelectedMessage with it. The popup's
 * title and hint reuse the category rename strings.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;

import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;
import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.category.ProgramSelectedMessage;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

final class ProgramRenameMenuItem implements PopupMenuItem, MenuItemWithProgram {

    private final Activity mActivity;
    private StimulationProgram mProgram;

    ProgramRenameMenuItem(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String name() {
        return mActivity.getResources()
                .getString(R.string.item_rename);
    }

    @Override
    public void onClick() {
        // No popup opens until a program has been set.
        if (mProgram == null) {
            return;
        }
        PopupEditControl popupEditControl =
                new PopupEditControl(
                        mActivity,
                        mActivity.getString(R.string.rename_category),
                        mActivity.getString(R.string.enter_category_name),
                        mProgram.name()
                );
        popupEditControl.show(new PopupEditOnOkCallback() {
            @Override
            public void onClosedWithOk(String new_text) {
                // mProgram is checked again because it is read when OK is pressed, not when the
                // popup opened. The message is not sticky, so only subscribers registered at that
                // moment receive it.
                if (mProgram != null) {
                    mProgram.setName(new_text);
                    EventBus.getDefault().post(new ProgramSelectedMessage(mProgram));
                }
            }
        });
    }

    @Override
    public void setProgram(StimulationProgram program) {
        mProgram = program;
    }
}
