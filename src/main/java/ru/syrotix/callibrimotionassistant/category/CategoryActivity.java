/*
 * Screen showing one category's programs. onCreate builds the views and wires a
 * DeviceViewController, a ProgramListModel and a CategoryController. onStart registers those three
 * on the default EventBus, and onStop unregisters them and posts a request to save the category
 * list. The add button opens a name prompt whose result is posted as an
 * AddNewProgramRequestMessage, which ProgramListModel appends to the selected category. The same
 * menu item objects go into the toolbar popup and into the controller, so the controller can tell
 * them which category they act on.
 */
package ru.syrotix.callibrimotionassistant.category;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.britedex.customcontrols.button_list.ButtonsListView;
import com.britedex.customcontrols.device_view.DeviceView;
import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SaveCategoryListMessage;
import ru.syrotix.callibrimotionassistant.device.DeviceViewController;
import ru.syrotix.callibrimotionassistant.program.messages.AddNewProgramRequestMessage;

public final class CategoryActivity
        extends AppCompatActivity {
    private DeviceViewController mDeviceViewController;
    private CategoryController mCategoryController;
    private ProgramListModel mProgramListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final DeviceView deviceView = findViewById(R.id.deviceViewCategory);
        mDeviceViewController = new DeviceViewController(deviceView, this);

        mProgramListModel = new ProgramListModel();
        final ButtonsListView programListView = new ButtonsListView(this,
                findViewById(R.id.programItemContainer));
        final CategoryMenuItemsFactory menuItemsFactory = new CategoryMenuItemsFactory(this);

        final ToolbarControl categoryToolbar = new ToolbarControl(
                findViewById(R.id.categoryNameTextView),
                findViewById(R.id.categoryMenuButton),
                menuItemsFactory.getAsPopupMenuItems()
        );
        findViewById(R.id.categoryBackButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCategoryController = new CategoryController(this,
                programListView,
                categoryToolbar,
                menuItemsFactory.getAsCategoryItems());

        findViewById(R.id.addProgramButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAddProgramButtonClicked();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays sticky messages, so the category selected before this screen opened
        // reaches the model and the controller here, not only on a later post.
        EventBus.getDefault().register(mDeviceViewController);
        EventBus.getDefault().register(mProgramListModel);
        EventBus.getDefault().register(mCategoryController);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(mCategoryController);
        EventBus.getDefault().unregister(mProgramListModel);
        EventBus.getDefault().unregister(mDeviceViewController);
        // Sent on every stop, so edits made in place to the category and its programs on this
        // screen are handed off for saving whenever the screen leaves view.
        EventBus.getDefault().post(new SaveCategoryListMessage() {
        });

        super.onStop();
    }

    /**
     * Prompts for a program name, offering the default name string; only the OK callback posts a
     * request, so cancelling adds nothing.
     */
    private void onAddProgramButtonClicked() {
        final PopupEditControl popupProgName = new PopupEditControl(
                this,
                getString(R.string.new_program_title),
                getString(R.string.enter_new_program_name),
                getString(R.string.default_program_name));
        popupProgName.show(new PopupEditOnOkCallback() {
            public void onClosedWithOk(final String text) {
                // ProgramListModel handles this on a background thread and ignores it when no
                // category has been selected yet.
                EventBus.getDefault().post(new AddNewProgramRequestMessage() {
                    @Override
                    public String newProgramName() {
                        return text;
                    }
                });
            }
        });
    }
}
