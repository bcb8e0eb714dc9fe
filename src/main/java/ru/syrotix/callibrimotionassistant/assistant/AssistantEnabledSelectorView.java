/*
 * Wraps the assistant On and Off radio buttons. A user check posts change requests on the default
 * EventBus, while setAssistantOn mirrors the device's reported state. The mIsShowingDeviceState
 * flag tells the two cases apart inside the shared check listeners.
 */
package ru.syrotix.callibrimotionassistant.assistant;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.britedex.customcontrols.radio_selector.StyledRadio;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.messages.ChangeAssistantStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;

final class AssistantEnabledSelectorView {

    AssistantEnabledSelectorView(View view) {
        mOnRadio = view.findViewById(R.id.radioButtonAssistantOn);
        mOnRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the newly checked radio posts; the partner radio's listener also fires with
                // isChecked false and is ignored.
                if (isChecked && !mIsShowingDeviceState)
                    postAssistantStateRequest(true);
            }
        });

        mOffRadio = view.findViewById(R.id.radioButtonAssistantOff);
        mOffRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && !mIsShowingDeviceState)
                    postAssistantStateRequest(false);
            }
        });
    }

    /**
     * The guards skip setChecked when a radio already matches. A real change reaches the check
     * listeners above, which post no request for a state the device reported.
     */
    void setAssistantOn(boolean isAssistantEnable) {
        // setChecked calls the listeners synchronously, so the flag must be set before the calls
        // and cleared only after both.
        mIsShowingDeviceState = true;
        if (mOnRadio.isChecked() != isAssistantEnable)
            mOnRadio.setChecked(isAssistantEnable);

        // The Off radio must show the opposite: for true, a checked Off radio matches and is set
        // to false.
        if (mOffRadio.isChecked() == isAssistantEnable)
            mOffRadio.setChecked(!isAssistantEnable);
        mIsShowingDeviceState = false;
    }

    void setEnabled(boolean isEnabled) {
        Log.i("[ASelectorView]", "isEnabled = " + isEnabled);
        mOnRadio.setEnabled(isEnabled);
        mOffRadio.setEnabled(isEnabled);
    }

    private void postAssistantStateRequest(boolean assistantEnabled) {
        // Turning the assistant off also asks for the stimulator to be disabled, and that request
        // is posted before the assistant request.
        if (assistantEnabled == false)
            EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
                @Override
                public boolean isEnabled() {
                    return false;
                }
            });

        // The anonymous message captures the parameter, which is effectively final, and returns it
        // to subscribers.
        EventBus.getDefault().post(new ChangeAssistantStateRequestedMessage() {
            @Override
            public boolean isAssistantEnabled() {
                return assistantEnabled;
            }
        });
    }

    private final StyledRadio mOnRadio, mOffRadio;
    /**
     * True only while setAssistantOn runs.
     */
    private boolean mIsShowingDeviceState;
}
