/*
 * Screen for editing a program's stages, turning button presses into event-bus messages. onCreate
 * builds the device view controller and the EditorController. onStart registers both with
 * EventBus, and onStop posts a save request and then unregisters them, so the controllers react to
 * messages only while the activity is visible. Adding a stage goes through a name popup whose OK
 * posts a request that EditorController handles.
 */
package ru.syrotix.callibrimotionassistant.editor;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.britedex.customcontrols.device_view.DeviceView;
import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SaveCategoryListMessage;
import ru.syrotix.callibrimotionassistant.device.DeviceViewController;
import ru.syrotix.callibrimotionassistant.program.messages.AddNewStageRequestMessage;

public final class EditorActivity extends AppCompatActivity {
    private EditorController mEditorController;
    private DeviceViewController mDeviceViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Keeps the screen on while this window is shown, including during a stage test started
        // from here.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final DeviceView deviceView = findViewById(R.id.deviceViewEditor);

        mDeviceViewController = new DeviceViewController(deviceView, this);

        final Button backButton = findViewById(R.id.editProgramBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the system back key.
                EditorActivity.this.onBackPressed();
            }
        });

        ToolbarControl editorToolbar = new ToolbarControl(findViewById(R.id.editProgramNameTextView));

        final Button addStageButton = findViewById(R.id.addStageButton);
        addStageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddStageButtonClicked();
            }
        });

        mEditorController = new EditorController(this, editorToolbar);
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(mDeviceViewController);
        // Registering makes the bus deliver the sticky selected program to EditorController, which
        // then builds the stage views.
        EventBus.getDefault().register(mEditorController);
    }

    @Override
    public void onStop() {
        // The save request goes out on every stop, while both controllers are still registered;
        // stage edits are made in place on the program's objects.
        EventBus.getDefault().post(new SaveCategoryListMessage() {});

        EventBus.getDefault().unregister(mEditorController);
        EventBus.getDefault().unregister(mDeviceViewController);

        super.onStop();
    }

    private void onAddStageButtonClicked() {
        // Popup prefilled with the default stage name; the text entered on OK is passed on
        // unchanged.
        PopupEditControl editControl = new PopupEditControl(
                this,
                getString(R.string.new_satge_title),
                getString(R.string.enter_new_stage_name),
                getString(R.string.default_stage_name)
        );

        editControl.show(new PopupEditOnOkCallback() {
            @Override
            public void onClosedWithOk(final String text) {
                // Handled by EditorController.onNewStage, which is registered only between onStart
                // and onStop.
                EventBus.getDefault().post(new AddNewStageRequestMessage() {
                    @Override
                    public String newStageName() {
                        return text;
                    }
                });
            }
        });
    }
}
