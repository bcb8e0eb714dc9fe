/*
 * Runs the selected stimulation program on the program screen. A sticky selection event sets the
 * program, its power and its title, and passes the program to each menu item. It also rebuilds one
 * stage bar view and one StageBarController per stage inside a StageExecutionChain. The On radio
 * starts the chain with the current power and repeat choice, and the Off radio stops it; the
 * chain's finish callback checks Off and restores the controls. Device-found events enable or
 * disable On/Off, and losing the device stops everything.
 */
package ru.syrotix.callibrimotionassistant.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.britedex.customcontrols.button_list.MapLocalizedStrings;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusCallback;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusView;
import com.britedex.customcontrols.radio_selector.StyledRadio;
import com.britedex.customcontrols.stimulation_stage.StimulationStageBarView;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MaxStimulDurationSelectedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.editor.EditorActivity;
import ru.syrotix.callibrimotionassistant.program.impl.ProgramFinishedCallback;
import ru.syrotix.callibrimotionassistant.program.impl.StageBarController;
import ru.syrotix.callibrimotionassistant.program.impl.StageExecutionChain;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;
import ru.syrotix.callibrimotionassistant.program.messages.EditProgramMessage;
import ru.syrotix.callibrimotionassistant.program.messages.SelectedProgramChangedMessage;

public class ProgramController {

    /**
     * The plus/minus view keeps power in the range 10 to 100.
     */
    static private final int MAX_PROGRAM_POWER_VALUE = 100;
    static private final int MIN_PROGRAM_POWER_VALUE = 10;
    private final Activity mActivity;
    private final ToolbarControl mProgramToolbar;
    private final List<MenuItemWithProgram> mMenuProgramItems;
    private final StyledRadio mRepeatOnRadio;
    private final StyledRadio mRepeatOffRadio;
    private final PlusMinusView mPowerView;
    private final StyledRadio mProgramOnRadio;
    private final StyledRadio mProgramOffRadio;
    private final StageExecutionChain mStageControllers;
    /**
     * Only setOnOffControlEnabled(true) sets this, and only stopPrograms clears it. The delayed
     * re-enable and the finish callback both check it, so after a stop from device loss or leaving
     * the screen, On/Off stays disabled until a device is found again.
     */
    private volatile boolean isControlsEnabled = false;
    private StimulationProgram mProgram;

    public ProgramController(
            Activity activity,
            ToolbarControl toolbar,
            List<MenuItemWithProgram> menuItems)
    {
        mActivity = activity;
        mProgramToolbar = toolbar;
        mMenuProgramItems = menuItems;
        mRepeatOnRadio = activity.findViewById(R.id.repeatYesRadio);
        mRepeatOffRadio = activity.findViewById(R.id.repeatNoRadio);
        mPowerView = activity.findViewById(R.id.programPowerView);
        mPowerView.setMaxValue(MAX_PROGRAM_POWER_VALUE);
        mPowerView.setMinValue(MIN_PROGRAM_POWER_VALUE);
        mPowerView.setValueChangedCallback(new PlusMinusCallback() {
            public void onValueChanged(int value) {
                // Changes are ignored until a program is selected. After that, the new power is
                // stored in the program and also passed to the chain through setNextPower.
                if (mProgram != null) {
                    mProgram.setPower(value);
                    mStageControllers.setNextPower(value);
                }
            }
        });
        mProgramOnRadio = activity.findViewById(R.id.programOnRadio);
        mProgramOnRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a change to checked starts the chain. The repeat radios are locked first,
                // so the repeat flag read here cannot change during the run.
                if (isChecked) {
                    setControlsEnabled(false);
                    mStageControllers.execute(mPowerView.value(), mRepeatOnRadio.isChecked());
                    // On/Off is disabled for 500 ms after starting, so a fast second tap cannot
                    // stop or restart the chain at once. A device loss or a stop of the screen
                    // within that time (stopPrograms) keeps it disabled.
                    setOnOffControlEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isControlsEnabled) {
                                setOnOffControlEnabled(true);
                            }
                        }
                    }, 500);
                }
            }
        });

        mProgramOffRadio = activity.findViewById(R.id.programOffRadio);
        mProgramOffRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Before stopping, a message offering a maximum stimulation duration of 1000
                    // is posted; subscribers read that value through maxDuration.
                    EventBus.getDefault().post(new MaxStimulDurationSelectedMessage() {
                        int maxDuration = 1000;
                        @Override
                        public int maxDuration() {
                            Log.i("[ProgramController]", "duration: " + maxDuration);
                            return maxDuration;
                        }
                    });
                    // After a stop, On/Off comes back only through the chain's finish callback or
                    // a device-found event that reports a device.
                    mStageControllers.stop();
                    setOnOffControlEnabled(false);
                }
            }
        });
        // The chain is created after the radio listeners; those listeners read this field only
        // when they fire.
        mStageControllers = new StageExecutionChain(new ProgramFinishedCallback() {
            @Override
            public void onFinished() {
                // The repeat choice always comes back. On/Off comes back only if isControlsEnabled
                // is still set. stopPrograms clears it, so a stop caused by device loss or leaving
                // the screen keeps On/Off disabled.
                mProgramOffRadio.setChecked(true);
                setControlsEnabled(true);
                if (isControlsEnabled) {
                    setOnOffControlEnabled(true);
                }
            }
        });
        // On/Off starts disabled; the sticky device-found message turns it on when a device is
        // present.
        setOnOffControlEnabled(false);
    }

    /**
     * Because the subscription is sticky, the last selection is replayed each time this controller
     * is registered, and the stage views are rebuilt from it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectedProgramChanged(SelectedProgramChangedMessage message) {
        Log.i("[ProgramController]", "onSelectedProgramChanged");
        mProgram = message.program();
        mPowerView.setValue(mProgram.power());
        String name = message.program().name();
        // Show the localized title for built-in programs, the stored name otherwise
        mProgramToolbar.setText(MapLocalizedStrings.MapStrings.containsKey(name)
                ? mActivity.getResources().getString(MapLocalizedStrings.MapStrings.get(name))
                : name);
        // Each menu item gets the new program, so edit, rename and remove act on the program now
        // shown.
        for (MenuItemWithProgram item : mMenuProgramItems) {
            item.setProgram(message.program());
        }
        recreateViewsAndRunners(message.program());
    }

    /**
     * Only opens the editor; the program to edit travels separately in the sticky
     * EditProgramMessage posted by the edit menu item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onProgramEditRequest(EditProgramMessage message) {
        Intent intent = new Intent(mActivity, EditorActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Sticky, so the current device state applies as soon as the screen registers; with no device,
     * any running program is stopped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceFound(DeviceFoundMessage message) {
        setOnOffControlEnabled(message.hasDevice());
        if (!message.hasDevice()) {
            stopPrograms();
        }
    }

    /**
     * Clearing isControlsEnabled after the stop is what keeps the delayed re-enable and the finish
     * callback from turning On/Off back on.
     */
    public void stopPrograms() {
        mStageControllers.stop();
        isControlsEnabled = false;
        setOnOffControlEnabled(false);
    }

    private void recreateViewsAndRunners(StimulationProgram program) {
        ViewGroup stagesGroup = mActivity.findViewById(R.id.stageContainerView);
        // The chain and the container are emptied before refilling, so there is exactly one bar
        // and one controller per stage, in stage order.
        mStageControllers.clear();
        stagesGroup.removeAllViews();
        for (StimulationProgramStage stage : program.stages()) {
            StimulationStageBarView barView = new StimulationStageBarView(
                    mActivity,
                    stage.getRepeatCount());
            stagesGroup.addView(barView);
            mStageControllers.addStageController(new StageBarController(
                    mActivity,
                    barView,
                    stage));
        }
    }

    private void setControlsEnabled(boolean enabled) {
        mRepeatOffRadio.setEnabled(enabled);
        mRepeatOnRadio.setEnabled(enabled);
    }

    /**
     * The parameter shadows the field. Passing true sets the field to true, while passing false
     * leaves it unchanged, so only stopPrograms clears it.
     */
    private void setOnOffControlEnabled(boolean isControlsEnabled) {
        mProgramOnRadio.setEnabled(isControlsEnabled);
        mProgramOffRadio.setEnabled(isControlsEnabled);
        if (isControlsEnabled) {
            this.isControlsEnabled = isControlsEnabled;
        }
    }
}
