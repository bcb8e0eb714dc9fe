/*
 * Keeps the selected category and edits its program list in response to bus messages, each handled
 * on a background thread. Adding or removing a program changes the category's list in place. It
 * then posts a save request and republishes the category as a sticky SelectedCategoryMessage, so
 * screens pick up the new list.
 */
package ru.syrotix.callibrimotionassistant.category;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.categorylist.SelectedCategoryMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SaveCategoryListMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SelectedCategoryChangedMessage;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.messages.AddNewProgramRequestMessage;
import ru.syrotix.callibrimotionassistant.program.messages.RemoveProgramMessage;

public final class ProgramListModel {
    /**
     * Volatile because each handler runs on a background thread and must see a value set by
     * another.
     */
    private volatile Category mSelectedCategory;

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onProgramListChanged(SelectedCategoryChangedMessage message) {
        mSelectedCategory = message.category();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onProgramAddMessage(AddNewProgramRequestMessage message) {
        // No category received yet, so the requested program name is dropped.
        if (mSelectedCategory == null) {
            return;
        }
        mSelectedCategory.programs().add(new StimulationProgram(
                message.newProgramName(),
                50,
                false
        ));
        EventBus.getDefault().post(new SaveCategoryListMessage() {
        });
        // Sticky, so a subscriber that registers later still gets the updated category.
        EventBus.getDefault().postSticky(new SelectedCategoryMessage(mSelectedCategory));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onProgramRemoveMessage(RemoveProgramMessage message) {
        // Registration replays this message and the selected category on separate threads, so
        // the category may not be set yet; the bus still holds it.
        if (mSelectedCategory == null) {
            mSelectedCategory = EventBus.getDefault().getStickyEvent(SelectedCategoryMessage.class).category();
        }
        // Matched through the list's equals against the message's program; when nothing matches,
        // nothing is saved or republished.
        boolean removed = mSelectedCategory.programs().remove(message.programToRemove());
        if (removed) {
            EventBus.getDefault().post(new SaveCategoryListMessage() {});
            EventBus.getDefault().postSticky(new SelectedCategoryMessage(mSelectedCategory));
        }
        // Cleared even when nothing was removed, so the next registration does not replay this
        // message and repeat the removal.
        EventBus.getDefault().removeStickyEvent(message);
    }
}
