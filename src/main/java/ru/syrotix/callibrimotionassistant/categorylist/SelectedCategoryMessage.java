/*
 * Describes a chosen category as a SelectedCategoryChangedMessage: it keeps the Category and
 * builds one button item per StimulationProgram in it, in the order category.programs() returns
 * them. Clicking an item posts a sticky ProgramSelectedMessage for that program, which is how a
 * program choice leaves this screen.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import com.britedex.customcontrols.button_list.ButtonListItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.category.ProgramSelectedMessage;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SelectedCategoryChangedMessage;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

public final class SelectedCategoryMessage implements SelectedCategoryChangedMessage
{
    public SelectedCategoryMessage(Category category)
    {
        mCategory = category;

        for (final StimulationProgram program : category.programs())
        {
            mProgramItems.add(new ButtonListItem()
            {
                @Override
                public String name()
                {
                    return program.name();
                }

                @Override
                public void onClicked()
                {
                    // Sticky, so a screen opened after the click can still read the chosen
                    // program.
                    EventBus.getDefault().postSticky(new ProgramSelectedMessage(program));
                }
            });
        }
    }

    @Override public String name() { return mCategory.name(); }
    /**
     * Returns the list built in the constructor, so programs added to the category afterwards do
     * not appear.
     */
    @Override public List<ButtonListItem> programItemsList() { return mProgramItems; }
    @Override public Category category() { return mCategory; }

    private final List<ButtonListItem> mProgramItems =
        new ArrayList<>();

    private final Category mCategory;
}
