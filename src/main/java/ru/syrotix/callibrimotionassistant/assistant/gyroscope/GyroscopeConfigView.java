/*
 * Binds the gyroscope settings screen: a limb selector and start and stop angle controls found in
 * a given root view. User changes to the angle controls are posted on the default EventBus as
 * start or stop angle messages. The setters push values back into the controls from outside and
 * skip values that are already shown.
 */
package ru.syrotix.callibrimotionassistant.assistant.gyroscope;

import android.view.View;

import com.britedex.customcontrols.plus_minus_seek.PlusMinusCallback;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusSeekView;
import com.britedex.neurosdk.MotionAssistantLimb;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StartAngleSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StopAngleSelectedMessage;

public final class GyroscopeConfigView {

    private final LimbSelectorView mLimbSelector;
    private final PlusMinusSeekView mStartAngleSeek;
    private final PlusMinusSeekView mStopAngleSeek;

    /**
     * Expects rootView to contain both angle controls and the limb radio buttons. Each callback
     * captures its value, so the posted message reports the angle as it was when it changed.
     */
    public GyroscopeConfigView(View rootView) {
        mLimbSelector = new LimbSelectorView(rootView);

        mStartAngleSeek = rootView.findViewById(R.id.startAnglePlusMinusSeekView);
        mStartAngleSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                EventBus.getDefault().post(new StartAngleSelectedMessage() {
                    @Override
                    public int startAngle() {
                        return value;
                    }
                });
            }
        });

        mStopAngleSeek = rootView.findViewById(R.id.stopAnglePlusMinusSeekView);
        mStopAngleSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                EventBus.getDefault().post(new StopAngleSelectedMessage() {
                    @Override
                    public int stopAngle() {
                        return value;
                    }
                });
            }
        });
    }

    public void setEnabled(boolean enabled) {
        mLimbSelector.setEnabled(enabled);
        mStartAngleSeek.setEnabled(enabled);
        mStopAngleSeek.setEnabled(enabled);
    }

    public void setLimb(MotionAssistantLimb limb){
        mLimbSelector.setLimb(limb);
    }

    public void setStartAngle(int startAngle){
        // Calls setValue only when the value differs, so pushing back an angle the control already
        // shows leaves it untouched; setStopAngle does the same for the stop control.
        if (mStartAngleSeek.value() != startAngle) mStartAngleSeek.setValue(startAngle);
    }

    public void setStopAngle(int stopAngle) {
        if (mStopAngleSeek.value() != stopAngle) mStopAngleSeek.setValue(stopAngle);
    }
}
