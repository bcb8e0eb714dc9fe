/*
 * Toolbar menu entry that deletes the current category after confirmation. The category arrives
 * through setCategory, and clicking with none set does nothing. Otherwise a yes/no dialog names
 * the category, and yes posts a RemoveCategoryMessage and leaves the screen.
 */
package ru.syrotix.callibrimotionassistant.category;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.RemoveCategoryMessage;

final class CategoryRemoveMenuItem implements PopupMenuItem, MenuItemWithCategory {
    private Category mCategory;
    private final Activity mActivity;

    CategoryRemoveMenuItem(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setCategory(Category category) {
        mCategory = category;
    }

    @Override
    public String name() {
        return mActivity.getResources().getString(R.string.item_remove);
    }

    @Override
    public void onClick() {
        if (mCategory == null) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(String.format("%s %s?",
                        mActivity.getString(R.string.remove_ack),
                        mCategory.name()))
                .setPositiveButton(R.string.remove_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted sticky, so a subscriber that registers after this screen has
                        // closed still receives it.
                        EventBus.getDefault().postSticky(new RemoveCategoryMessage() {
                            @Override
                            public Category categoryToRemove() {
                                // Reads the field when the message is handled, not when it was
                                // posted, so a later setCategory changes which category this
                                // returns.
                                return mCategory;
                            }
                        });
                        // Leaves the screen right after posting; the actual removal is up to
                        // whichever subscriber takes the sticky message.
                        mActivity.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.remove_no, null)
                .show();
    }
}
