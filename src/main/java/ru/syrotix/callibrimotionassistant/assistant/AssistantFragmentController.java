/*
 * Receives device events from the default EventBus and drives the assistant selector, stimulator
 * and gyroscope views. A sticky DeviceFoundMessage for a device with a MEMS channel sets
 * isControlsEnabled. State messages are ignored while that flag is false; otherwise they lock or
 * unlock controls depending on whether the motion assistant or the stimulator is running.
 * Parameter messages copy device values into the view fields, and the sticky handlers receive the
 * last values again whenever the controller is registered.
 */
package ru.syrotix.callibrimotionassistant.assistant;

import android.util.Log;

import com.britedex.neurosdk.ChannelInfo;
import com.britedex.neurosdk.ChannelType;
import com.britedex.neurosdk.StimulatorDeviceState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.assistant.gyroscope.GyroscopeConfigView;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.StimulatorConfigView;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.assistant.DeviceAssistantParamsChanged;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.DeviceStimulationParamsChanged;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.StimulatorParamsSetFinished;

public final class AssistantFragmentController {

    public AssistantFragmentController(AssistantEnabledSelectorView assistantSelectorView,
                                       StimulatorConfigView stimulatorSettingsView,
                                       GyroscopeConfigView gyroSettingsView) {
        mAssistantEnabledSelector = assistantSelectorView;
        mStimulatorConfigView = stimulatorSettingsView;
        mGyroConfigView = gyroSettingsView;

        // Controls stay locked until a suitable device is found.
        setControlsEnabled(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onStimulDeviceStateChanged(DeviceStimulationAndMaStateChangedMessage message) {
        Log.i("[AssistantFC]", "maState = " + message.deviceState().maState()
                + ", stimulatorState = " + message.deviceState().stimulatorState());

        // With no suitable device, state messages leave the views untouched.
        if (!isControlsEnabled)
            return;

        // While the assistant runs, the selector shows On and stays usable so it can be turned
        // off, while gyroscope and stimulator settings stay locked.
        if (message.deviceState().maState() == StimulatorDeviceState.State.Enabled) {
            mAssistantEnabledSelector.setAssistantOn(true);
            mAssistantEnabledSelector.setEnabled(true);
            mGyroConfigView.setEnabled(false);
            mStimulatorConfigView.setStimulationEnabled(false);
            mStimulatorConfigView.setTestEnabled(false);
            mStimulatorConfigView.setEnabled(false);
            return;
        }

        // From here on the assistant is not running: Off is shown and gyroscope settings become
        // editable.
        mAssistantEnabledSelector.setAssistantOn(false);
        mGyroConfigView.setEnabled(true);

        // While the stimulator runs, the test and stimulation controls are on, but the stimulator
        // settings and the assistant selector stay locked.
        if (message.deviceState().stimulatorState() == StimulatorDeviceState.State.Enabled) {
            mStimulatorConfigView.setTestEnabled(true);
            mStimulatorConfigView.setStimulationEnabled(true);
            mStimulatorConfigView.setEnabled(false);
            mAssistantEnabledSelector.setEnabled(false);
            return;
        }

        // Neither is running: the selector, stimulator settings and test are enabled, and
        // stimulation is set disabled.
        if (message.deviceState().maState() != StimulatorDeviceState.State.Enabled) {
            mAssistantEnabledSelector.setEnabled(true);
            mStimulatorConfigView.setStimulationEnabled(false);
            mStimulatorConfigView.setEnabled(true);
            mStimulatorConfigView.setTestEnabled(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onStimulationParamsChanged(DeviceStimulationParamsChanged stimulParamsChanged) {
        Log.i("[AssistantFC]", "onStimulationParamsChanged");

        mStimulatorConfigView.setCurrentAmplitude(stimulParamsChanged.stimulationParams().amplitude());
        mStimulatorConfigView.setFrequency(stimulParamsChanged.stimulationParams().frequency());
        mStimulatorConfigView.setPulseDuration(stimulParamsChanged.stimulationParams().pulseWidth());
        // stimulusDuration is divided by 1000 before display, e.g. 5000 becomes 5.
        mStimulatorConfigView.setMaxStimulDuration(stimulParamsChanged.stimulationParams().stimulusDuration() / 1000);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onMotionAssistantParamsChanged(DeviceAssistantParamsChanged motionAssistParamsChangedMessage) {
        mGyroConfigView.setLimb(motionAssistParamsChangedMessage.assistantParams().limb());
        mGyroConfigView.setStartAngle(motionAssistParamsChangedMessage.assistantParams().gyroStartAngle());
        mGyroConfigView.setStopAngle(motionAssistParamsChangedMessage.assistantParams().gyroStopAngle());
        mStimulatorConfigView.setMinStimulPause(motionAssistParamsChangedMessage.assistantParams().minPause());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStimulParamsSetFinished(StimulatorParamsSetFinished stimulParamsSetFinished) {
        Log.i("[AssistantFC]", "onStimulParamsSetFinished");
        // Re-enables the test control once the device has finished taking new stimulator
        // parameters.
        mStimulatorConfigView.setTestEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceFound(DeviceFoundMessage deviceFoundMessage) {
        // Controls are usable only for a device that has a MEMS channel
        boolean isGoodDevice = false;
        // Any exception while reading the channels leaves isGoodDevice false, so the controls end
        // up locked.
        try {
            if (deviceFoundMessage.device().channels() != null) {
                for(ChannelInfo info : deviceFoundMessage.device().channels())
                if (info.getType() == ChannelType.MEMS) {
                    isGoodDevice = true;
                    break;
                }
            }
        } catch (Exception e) {

        }

        // A device with a MEMS channel follows hasDevice(); a device without one always locks the
        // controls.
        if (isGoodDevice)
            setControlsEnabled(deviceFoundMessage.hasDevice());
        else
            setControlsEnabled(false);
    }

    /**
     * Stores the flag read by onStimulDeviceStateChanged and applies it to all four control
     * groups.
     */
    private void setControlsEnabled(boolean isEnabled) {
        isControlsEnabled = isEnabled;
        mAssistantEnabledSelector.setEnabled(isEnabled);
        mStimulatorConfigView.setEnabled(isEnabled);
        mStimulatorConfigView.setTestEnabled(isEnabled);
        mGyroConfigView.setEnabled(isEnabled);
    }


    /**
     * Volatile, so a write on one thread is seen by handlers that EventBus runs on other threads.
     */
    private volatile boolean isControlsEnabled = false;

    private final AssistantEnabledSelectorView mAssistantEnabledSelector;
    private final StimulatorConfigView mStimulatorConfigView;
    private final GyroscopeConfigView mGyroConfigView;
}
