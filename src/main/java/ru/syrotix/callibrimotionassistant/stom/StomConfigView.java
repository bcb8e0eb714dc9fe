/*
 * Connects the stimulation screen's Start and Stop buttons, three plus-minus seek controls and
 * elapsed-time label to the default EventBus. User actions go out as anonymous message objects:
 * Start and Stop each post a max-duration message and then a state-change request, and each seek
 * change posts its new value. Values and states coming back from the device are pushed in through
 * the setters, setControlsEnabled, startTimer and stopTimer, which between them decide which
 * button is usable. startTimer runs a background thread that refreshes the label every 200 ms
 * until mTimerStarted is cleared or the thread is interrupted.
 */
package ru.syrotix.callibrimotionassistant.stom;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britedex.customcontrols.plus_minus_seek.PlusMinusCallback;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusSeekView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.CurrentAmplitudeSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.FrequencySelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MaxStimulDurationSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.PulseWidthSelectedMessage;

public class StomConfigView {
    /**
     * Keeps a second timer thread from starting: startTimer only spawns one when it flips this
     * from false to true, and the running loop exits once it is false again. It is atomic because
     * the timer thread reads it while the UI thread sets it.
     */
    private final AtomicBoolean mTimerStarted = new AtomicBoolean();
    /**
     * Last thread started by startTimer, kept so stopTimer can interrupt it; null until the first
     * start.
     */
    private Thread mTimerThread;
    private final Button mStartStimulusButton;
    private final Button mStopStimulusButton;
    private final TextView mTimerWork;
    private final PlusMinusSeekView mPulseWidthSeek;
    private final PlusMinusSeekView mCurrentAmplitudeSeek;
    private final PlusMinusSeekView mFrequencySeek;
    /**
     * Copy of the device-present flag from setControlsEnabled, read by stopTimer to decide whether
     * Start may be re-enabled; volatile so every thread sees the latest write.
     */
    private volatile boolean isControlsEnabled=false;

    public StomConfigView(View view) {
        mStartStimulusButton = view.findViewById(R.id.startStimulusButton);
        mStopStimulusButton = view.findViewById(R.id.stopStimulusButton);
        mTimerWork = view.findViewById(R.id.timerWork);
        // Both buttons begin disabled; Start is turned on only when setControlsEnabled(true)
        // reports a device.
        mStopStimulusButton.setEnabled(false);
        mStartStimulusButton.setEnabled(false);
        mStartStimulusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons stay off until the device answers: the stimulator-state message
                // then leads to startTimer or stopTimer, which re-enable the right one, so
                // repeated clicks cannot post duplicate requests while one is pending.
                mStopStimulusButton.setEnabled(false);
                mStartStimulusButton.setEnabled(false);
                // The duration message is posted before the enable request, so a subscriber
                // handling them in posting order has the duration in place when the request
                // arrives.
                EventBus.getDefault().post(new MaxStimulDurationSelectedMessage() {
                    @Override
                    public int maxDuration() {
                        Log.i("[StimConfigView]","duration: "+0);
                        return 0;
                    }
                });
                EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                });
            }
        });
        mStopStimulusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStopStimulusButton.setEnabled(false);
                mStartStimulusButton.setEnabled(false);
                // Same order as Start: the duration of 1000 goes out before the disable request.
                EventBus.getDefault().post(new MaxStimulDurationSelectedMessage() {
                    @Override
                    public int maxDuration() {
                        Log.i("[StimConfigView]","duration: "+1000);
                        return 1000;
                    }
                });
                EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }
                });
            }
        });
        mPulseWidthSeek = view.findViewById(R.id.pulseWidthPlusMinusSeekView);
        mPulseWidthSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int value) {
                // The callback's value parameter is captured by the anonymous message, so each
                // message reports the value of the change that produced it.
                EventBus.getDefault().post(new PulseWidthSelectedMessage() {
                    @Override
                    public int pulseWidth() {
                        return value;
                    }
                });
            }
        });
        mCurrentAmplitudeSeek = view.findViewById(R.id.currentPlusMinusSeekView);
        mCurrentAmplitudeSeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int value) {
                EventBus.getDefault().post(new CurrentAmplitudeSelectedMessage() {
                    @Override
                    public int amplitude() {
                        return value;
                    }
                });
            }
        });
        mFrequencySeek = view.findViewById(R.id.frequencyPlusMinusSeekView);
        mFrequencySeek.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int value) {
                // The frequency caps the other two controls. Below 100, amplitude max is 100 and
                // pulse width max 460; from 100 to 149, 70 and 200; from 150 to 200, 50 and 200;
                // above 200 neither maximum is changed. For example, 150 fails value < 100, passes
                // value <= 200 and fails value < 150, so amplitude max becomes 50 and pulse width
                // max 200.
                if (value < 100) {
                    mCurrentAmplitudeSeek.setMaxValue(100);
                    mPulseWidthSeek.setMaxValue(460);
                } else if (value <= 200) {
                    if (value < 150) {
                        mCurrentAmplitudeSeek.setMaxValue(70);
                    } else {
                        mCurrentAmplitudeSeek.setMaxValue(50);
                    }
                    mPulseWidthSeek.setMaxValue(200);
                }
                // Posted after the limits are adjusted, whichever branch ran.
                EventBus.getDefault().post(new FrequencySelectedMessage() {
                    @Override
                    public int frequency() {
                        return value;
                    }
                });
            }
        });
    }

    /**
     * Only the three seek controls are toggled; the buttons are handled by setControlsEnabled and
     * the timer methods.
     */
    public void setEnabled(boolean isEnabled) {
        mPulseWidthSeek.setEnabled(isEnabled);
        mCurrentAmplitudeSeek.setEnabled(isEnabled);
        mFrequencySeek.setEnabled(isEnabled);
    }

    public void setCurrentAmplitude(int amplitude) {
        if (mCurrentAmplitudeSeek.value() != amplitude) { // avoid loop calls
            mCurrentAmplitudeSeek.setValue(amplitude);
        }
    }

    public void setFrequency(int frequency) {
        if (mFrequencySeek.value() != frequency) { // avoid loop calls
            mFrequencySeek.setValue(frequency);
        }
    }

    public void setPulseDuration(int pulseWidth) {
        if (mPulseWidthSeek.value() != pulseWidth) { // avoid loop calls
            mPulseWidthSeek.setValue(pulseWidth);
        }
    }

    /**
     * Enabling turns on only Start, because Stop becomes usable through startTimer once
     * stimulation runs. Disabling clears mTimerStarted without interrupting, so a running loop
     * leaves at its next check, within about one 200 ms period, and resets the label; both buttons
     * are turned off.
     */
    public void setControlsEnabled(boolean enabled) {
        isControlsEnabled=enabled;
        if(enabled){
            mStartStimulusButton.setEnabled(enabled);
        }
        else{
            mTimerStarted.set(false);
            mStartStimulusButton.setEnabled(enabled);
            mStopStimulusButton.setEnabled(enabled);
        }
    }
    /**
     * Formats elapsed milliseconds as MM:SS, adding hours only from one hour on. For example,
     * 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, so "01:02:05",
     * while 65000 ms gives "01:05".
     */
    private String getFormatTime(final long timeMillis){
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis) % 60;
        if(hours>0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }
    /**
     * Swaps the buttons so only Stop is usable, then starts a thread only if none is flagged as
     * running, so a repeated Enabled message keeps the first start time.
     */
    public void startTimer(){
        mStartStimulusButton.setEnabled(false);
        mStopStimulusButton.setEnabled(true);
        if(!mTimerStarted.getAndSet(true)){
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    final long periodTime=200;
                    try{
                        // Taken once when the thread begins, so every tick shows time since that
                        // start rather than since the previous tick.
                        final long timeStart=System.currentTimeMillis();
                        // The sleep comes first, so the first label update appears after 200 ms.
                        while (!Thread.currentThread().isInterrupted()&&mTimerStarted.get()){
                            Thread.sleep(periodTime);
                            // Views may only be changed on the UI thread, so each update is posted
                            // to the label's queue and computes the elapsed time when it runs
                            // there.
                            mTimerWork.post(new Runnable() {
                                @Override
                                public void run() {
                                    mTimerWork.setText(getFormatTime(System.currentTimeMillis()-timeStart));
                                }
                            });
                        }
                    }
                    catch (Exception  ignored){}
                    finally{
                        // Runs however the loop ends, including the InterruptedException thrown
                        // when stopTimer interrupts the sleep, and puts the label back to 00:00.
                        mTimerWork.post(new Runnable() {
                            @Override
                            public void run() {
                                mTimerWork.setText("00:00");
                            }
                        });
                    }
                }
            });
            // Daemon, so a still-running timer does not keep the process's JVM alive.
            thread.setDaemon(true);
            mTimerThread=thread;
            thread.start();
        }
    }
    /**
     * The timer thread is interrupted in its sleep, so it ends at once, before a timer started
     * right after this one. Buttons are restored only while a device is present.
     */
    public void stopTimer(){
        // Clearing the flag also lets the next startTimer create a fresh thread.
        mTimerStarted.set(false);
        if(mTimerThread!=null){
            mTimerThread.interrupt();
        }
        if(isControlsEnabled) {
            mStartStimulusButton.setEnabled(true);
            mStopStimulusButton.setEnabled(false);
        }

    }
}
