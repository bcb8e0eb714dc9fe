/*
 * Binds the stimulator settings screen: pulse width, current amplitude, frequency, maximum
 * duration and minimum pause controls, plus a test button. Each user change is posted on the
 * default EventBus as its own message. Most of these changes also disable the test button until
 * something re-enables it through setTestEnabled. The frequency control also resets the upper
 * limits of the amplitude and pulse width controls. Outside code pushes values back through the
 * setters and reports the running state through setStimulationEnabled, which the test button uses
 * to request the opposite state.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.britedex.customcontrols.plus_minus_seek.PlusMinusCallback;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusSeekView;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.CurrentAmplitudeSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.FrequencySelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MaxStimulDurationSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MinStimulationPauseSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.PulseWidthSelectedMessage;

public final class StimulatorConfigView {

    private final Button mTestStimulusButton;

    private final PlusMinusSeekView mPulseWidthSeek;
    private final PlusMinusSeekView mCurrentAmplitudeSeek;
    private final PlusMinusSeekView mFrequencySeek;
    private final PlusMinusSeekView mMaxDurationSeekView;
    private final PlusMinusSeekView mMinPauseSeekView;

    /**
     * Last stimulation state reported through setStimulationEnabled; the test button requests its
     * opposite. It starts false, so the first click asks to start.
     */
    private boolean mStimulationEnabled = false;

    public StimulatorConfigView(View rootView) {
        mTestStimulusButton = rootView.findViewById(R.id.testStimulusButton);
        mTestStimulusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request is posted and stays disabled until
                // setTestEnabled(true) is called.
                setTestEnabled(false);

                EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
                    @Override
                    public boolean isEnabled() {
                        // Read when the subscriber calls isEnabled, so it reflects
                        // mStimulationEnabled at that moment, not at click time.
                        return !mStimulationEnabled;
                    }
                });
            }
        });

        mPulseWidthSeek = rootView.findViewById(R.id.pulseWidthPlusMinusSeekView);
        mPulseWidthSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                setTestEnabled(false);

                EventBus.getDefault().post(new PulseWidthSelectedMessage() {
                    @Override
                    public int pulseWidth() {
                        return value;
                    }
                });
            }
        });

        mCurrentAmplitudeSeek = rootView.findViewById(R.id.currentPlusMinusSeekView);
        mCurrentAmplitudeSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                setTestEnabled(false);
                EventBus.getDefault().post(new CurrentAmplitudeSelectedMessage() {
                    @Override
                    public int amplitude() {
                        return value;
                    }
                });
            }
        });

        mFrequencySeek = rootView.findViewById(R.id.frequencyPlusMinusSeekView);
        mFrequencySeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int hz) {
                // Frequency bands set the limits. Below 100 Hz, amplitude max is 100 and pulse
                // width max is 460. From 100 to 149 Hz the limits are 70 and 200, and from 150 to
                // 200 Hz they are 50 and 200. Above 200 Hz the limits are left as they were. For
                // example, 120 Hz sets amplitude max 70 and pulse width max 200.
                if (hz < 100) {
                    mCurrentAmplitudeSeek.setMaxValue(100);
                    mPulseWidthSeek.setMaxValue(460);
                } else if (hz <= 200) {
                    if (hz < 150) {
                        mCurrentAmplitudeSeek.setMaxValue(70);
                    } else {
                        mCurrentAmplitudeSeek.setMaxValue(50);
                    }
                    mPulseWidthSeek.setMaxValue(200);
                }

                setTestEnabled(false);
                EventBus.getDefault().post(new FrequencySelectedMessage() {
                    @Override
                    public int frequency() {
                        return hz;
                    }
                });
            }
        });

        mMaxDurationSeekView = rootView.findViewById(R.id.maxDurationPlusMinusSeekView);
        mMaxDurationSeekView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                setTestEnabled(false);
                EventBus.getDefault().post(new MaxStimulDurationSelectedMessage() {
                    @Override
                    public int maxDuration() {
                        // Converts the control's value from seconds to milliseconds, so 3 becomes
                        // 3000, and logs the result on every call to maxDuration.
                        int ms = value * 1000;
                        Log.i("[StimConfigView]", "duration: " + ms);
                        return ms;
                    }
                });
            }
        });

        mMinPauseSeekView = rootView.findViewById(R.id.minPausePlusMinusSeekView);
        mMinPauseSeekView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(final int value) {
                EventBus.getDefault().post(new MinStimulationPauseSelectedMessage() {
                    @Override
                    public int minPause() {
                        return value;
                    }
                });
            }
        });

        // Starts the maximum duration control at 1, which its message would report as 1000 ms.
        mMaxDurationSeekView.setValue(1);
    }

    /**
     * Uses View.post to queue the change on the button's UI thread, so callers on other threads
     * can use it. The update happens later, not before this method returns.
     */
    public void setTestEnabled(final boolean isEnabled) {
        mTestStimulusButton.post(new Runnable() {
            @Override
            public void run() {
                mTestStimulusButton.setEnabled(isEnabled);
            }
        });
    }

    /**
     * Leaves the test button alone; its enabled state is set only through setTestEnabled.
     */
    public void setEnabled(boolean enabled) {
        mPulseWidthSeek.setEnabled(enabled);
        mCurrentAmplitudeSeek.setEnabled(enabled);
        mFrequencySeek.setEnabled(enabled);
        mMaxDurationSeekView.setEnabled(enabled);
        mMinPauseSeekView.setEnabled(enabled);
    }

    public void setCurrentAmplitude(int current) {
        // Each setter calls setValue only when the shown value differs, so pushing back an
        // unchanged value leaves the control untouched.
        if (mCurrentAmplitudeSeek.value() != current) mCurrentAmplitudeSeek.setValue(current);
    }

    public void setFrequency(int hz) {
        if (mFrequencySeek.value() != hz) mFrequencySeek.setValue(hz);
    }

    public void setPulseDuration(int duration) {
        if (mPulseWidthSeek.value() != duration) mPulseWidthSeek.setValue(duration);
    }

    public void setMaxStimulDuration(int duration) {
        if (mMaxDurationSeekView.value() != duration) mMaxDurationSeekView.setValue(duration);
    }

    public void setMinStimulPause(int pause) {
        if (mMinPauseSeekView.value() != pause) mMinPauseSeekView.setValue(pause);
    }

    public void setStimulationEnabled(final boolean enabled) {
        mStimulationEnabled = enabled;
        // Switches the button label between the stop and test texts to match the state a click
        // would request.
        mTestStimulusButton.setText(enabled ? R.string.test_stop : R.string.test);
    }
}
