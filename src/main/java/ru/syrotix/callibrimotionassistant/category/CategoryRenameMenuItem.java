/*
 * Toolbar menu entry that renames the current category in place. With a category set, a click
 * opens a text prompt holding the current name. OK writes the new name into the Category object
 * and posts a SelectedCategoryMessage carrying it, so subscribers can redraw.
 */
package ru.syrotix.callibrimotionassistant.category;

import android.app.Activity;

import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;
import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.SelectedCategoryMessage;

final class CategoryRenameMenuItem implements PopupMenuItem, MenuItemWithCategory {

    private Category mCategory;
    private final Activity mActivity;

    CategoryRenameMenuItem(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public String name() {
        return mActivity.getResources().getString(R.string.item_rename);
    }

    @Override
    public void onClick() {
        if (mCategory == null) {
            return;
        }
        PopupEditControl popupCategoryName = new PopupEditControl(mActivity, "Rename category",
                "Enter new category name", mCategory.name());
        popupCategoryName.show(new PopupEditOnOkCallback() {
            @Override
            public void onClosedWithOk(String name) {
                // Read again at OK time, since setCategory may have run while the prompt was open;
                // the name goes to whichever category is set then.
                if (mCategory != null) {
                    mCategory.setName(name);
                    // Posted plain, not sticky, so only subscribers registered at this moment
                    // receive it.
                    EventBus.getDefault().post(new SelectedCategoryMessage(mCategory));
                }
            }
        });
    }

    @Override
    public void setCategory(Category category) {
        this.mCategory = category;
    }
}
