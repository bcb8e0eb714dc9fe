/*
 * Reacts to bus messages on the main thread for the category screen. A sticky selected-category
 * message fills the program buttons, sets the toolbar title and hands the category to each menu
 * item. A program-selected message opens ProgramActivity. It holds no state beyond the activity,
 * views and items passed in.
 */
package ru.syrotix.callibrimotionassistant.category;

import android.app.Activity;
import android.content.Intent;

import com.britedex.customcontrols.button_list.ButtonsListView;
import com.britedex.customcontrols.button_list.MapLocalizedStrings;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.categorylist.messages.SelectedCategoryChangedMessage;
import ru.syrotix.callibrimotionassistant.program.ProgramActivity;
import ru.syrotix.callibrimotionassistant.program.messages.SelectedProgramChangedMessage;

public final class CategoryController {

    private final Activity mActivity;
    private final ToolbarControl mCategoryToolbar;
    private ButtonsListView mProgramListView;
    private final List<MenuItemWithCategory> mCategoryMenuItems;

    public CategoryController(Activity activity,
                              ButtonsListView programListView,
                              ToolbarControl categoryToolbar,
                              List<MenuItemWithCategory> categoryMenuItems) {
        this.mActivity = activity;
        this.mCategoryToolbar = categoryToolbar;
        this.mProgramListView = programListView;
        this.mCategoryMenuItems = categoryMenuItems;
    }

    /**
     * Every program-selected message opens a new ProgramActivity; the message content itself is
     * not read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectedProgramChanged(SelectedProgramChangedMessage message) {
        Intent intent = new Intent(mActivity, ProgramActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Sticky, so it also runs at registration with the last selected category, filling the screen
     * before any new post arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onProgramListChanged(SelectedCategoryChangedMessage message) {
        mProgramListView.setButtonList(message.programItemsList());
        final String categoryName = message.name();
        // Names that are keys in MapStrings are shown as their localized resource string; any
        // other name is shown exactly as stored.
        mCategoryToolbar.setText(MapLocalizedStrings.MapStrings.containsKey(categoryName) ?
                mActivity.getResources().getString(MapLocalizedStrings.MapStrings.get(categoryName)) :
                categoryName
        );
        // Until this runs, the rename and remove items hold no category, and their clicks do
        // nothing.
        for (MenuItemWithCategory menuItem : mCategoryMenuItems) {
            menuItem.setCategory(message.category());
        }
    }
}
