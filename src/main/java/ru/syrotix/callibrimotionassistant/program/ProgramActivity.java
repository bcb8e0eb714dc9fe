/*
 * Hosts the program screen and keeps the display on while it is shown. It builds a device view
 * controller, a toolbar with a popup menu, and a program controller over views of one layout. Both
 * controllers get bus events only between onStart and onStop. On stop, any running program is
 * halted before its controller is unregistered, and a save request for the category list is posted
 * afterwards.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.britedex.customcontrols.device_view.DeviceView;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.SaveCategoryListMessage;
import ru.syrotix.callibrimotionassistant.device.DeviceViewController;

public class ProgramActivity extends AppCompatActivity {

    private DeviceViewController mDeviceViewController;
    private ProgramController mProgramController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final DeviceView deviceView = findViewById(R.id.deviceViewProgram);
        mDeviceViewController = new DeviceViewController(deviceView, this);

        final Button backButton = findViewById(R.id.programBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // One factory feeds both the popup menu and the program controller, so the item objects
        // shown in the menu are the same ones that receive the selected program.
        ProgramMenuItemsFactory menuItemsFactory =
                new ProgramMenuItemsFactory(this);
        ToolbarControl programToolbar = new ToolbarControl(
                findViewById(R.id.programNameTextView),
                findViewById(R.id.programMenuButton),
                menuItemsFactory.getAsPopupMenuItems()
        );
        mProgramController = new ProgramController(this, programToolbar, menuItemsFactory.getAsProgramItems());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here rather than in onCreate means sticky messages, such as the selected
        // program and the device state, are delivered again each time the screen starts.
        EventBus.getDefault().register(mDeviceViewController);
        EventBus.getDefault().register(mProgramController);
    }

    @Override
    public void onStop() {
        // Programs are stopped before unregistering, so no stage chain keeps running once the
        // screen is no longer visible.
        mProgramController.stopPrograms();
        EventBus.getDefault().unregister(mProgramController);
        EventBus.getDefault().unregister(mDeviceViewController);
        EventBus.getDefault().post(new SaveCategoryListMessage(){});
        super.onStop();
    }
}
