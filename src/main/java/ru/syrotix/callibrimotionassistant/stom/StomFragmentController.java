/*
 * Turns device messages from the EventBus into calls on a StomConfigView: stimulation parameters
 * refresh the three seek values, device presence toggles the buttons, and the stimulator state
 * starts or stops the elapsed-time timer. All three subscriptions are sticky, so registering
 * replays the most recent message of each type, and all run on the main thread because they change
 * views.
 */
package ru.syrotix.callibrimotionassistant.stom;

import com.britedex.neurosdk.StimulatorDeviceState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.DeviceStimulationParamsChanged;

public class StomFragmentController {
    private final StomConfigView mStomConfigView;

    public StomFragmentController(StomConfigView stomConfigView) {
        mStomConfigView = stomConfigView;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the post comes from it, so these
     * setters never run inside the call stack of the poster, such as a seek callback.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onStimulationParamsChanged(DeviceStimulationParamsChanged changed) {
        mStomConfigView.setCurrentAmplitude(changed.stimulationParams().amplitude());
        mStomConfigView.setFrequency(changed.stimulationParams().frequency());
        mStomConfigView.setPulseDuration(changed.stimulationParams().pulseWidth());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceFound(DeviceFoundMessage message) {
        mStomConfigView.setControlsEnabled(message.hasDevice());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceStimulationAndMaStateChangedMessage(DeviceStimulationAndMaStateChangedMessage message) {
        // Any state other than Enabled is treated as stopped.
        if(message.deviceState().stimulatorState()== StimulatorDeviceState.State.Enabled){
            mStomConfigView.startTimer();
        }
        else{
            mStomConfigView.stopTimer();
        }
    }
}
