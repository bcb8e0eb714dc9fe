/*
 * Connects user choices posted on the EventBus to a stimulator device that has a motion assistant.
 * A sticky DeviceFoundMessage supplies the device; the class then reads stimulation parameters,
 * motion-assistant parameters and the stimulator/assistant on-off state, and posts a copy of each
 * as a sticky event. The handlers for selected values run on background threads. They update the
 * cached parameter objects, applying frequency-based caps and angle ordering, and pass the whole
 * pack to a DeviceParamSetter. The setter's completion callback reads the device again, so the
 * sticky events show what the device actually holds. Until a device is found, the handlers return
 * without acting, because the setters and the cached state are still null.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.util.Log;

import com.britedex.neurosdk.Command;
import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.MotionAssistantLimb;
import com.britedex.neurosdk.MotionAssistantParams;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.LimbSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StartAngleSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StopAngleSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.messages.ChangeAssistantStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.CurrentAmplitudeSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.FrequencySelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MaxStimulDurationSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.MinStimulationPauseSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.PulseWidthSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.StimulationParamsSelectedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.assistant.AssistantParamsSetFinished;
import ru.syrotix.callibrimotionassistant.device.message.assistant.DeviceAssistantParamsChanged;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.DeviceStimulationParamsChanged;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.StimulatorParamsSetFinished;

/**
 * Singleton that exists only as an EventBus subscriber and has no public accessor; all of its work
 * starts from posted messages.
 */
public final class StimulationModel {

    /**
     * Created and registered once by run(); the same object receives every subscribed message.
     */
    private static StimulationModel mInstance;

    /**
     * Set by onDeviceFound and cleared when the device is lost; the handlers send every command
     * through it.
     */
    private Device mSelectedDevice;
    /**
     * Writes the StimulatorParamPack. It is null when no device is present, and most stimulator
     * handlers check this to return early.
     */
    private DeviceParamSetter mStimulParamSetter;
    /**
     * Writes the MotionAssistantParamPack. Its pre-set hook switches the assistant off first.
     */
    private DeviceParamSetter mAssistantParamSetter;

    /**
     * Last stimulator and assistant state read from the device, or both Disabled if the read
     * failed. Many handlers check it before deciding whether to stop something.
     */
    private StimulatorDeviceState mStimulationDeviceState;

    /**
     * Working copy of the stimulation parameters; handlers change it field by field and then send
     * the whole pack.
     */
    private DeviceStimulationParams mStimulParams;
    /**
     * Working copy of the assistant parameters; its setters are called directly before the object
     * is handed to the setter.
     */
    private MotionAssistantParams mAssistantParams;

    /**
     * Private so that run() is the only way to create the instance.
     */
    private StimulationModel() {
    }

    /**
     * Safe to call repeatedly: later calls find mInstance set and do not register a second
     * subscriber.
     */
    static public void run() {
        if (mInstance == null) {
            mInstance = new StimulationModel();
            EventBus.getDefault().register(mInstance);
        }
    }

    /**
     * Sticky, so a DeviceFoundMessage posted before run() is still delivered on registration.
     * ASYNC keeps the blocking device reads off the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onDeviceFound(DeviceFoundMessage msg) {
        if (msg.hasDevice()) {
            mSelectedDevice = msg.device();

            // The stimulator setter's pre-set hook does nothing and returns true.
            mStimulParamSetter = new DeviceParamSetter(mSelectedDevice, ParameterName.StimulatorParamPack, new DeviceParamSetter.BeforeParamSet() {
                @Override
                public boolean beforeParamSet() {
                    return true;
                }
            }, new DeviceParamSetter.ParamsSetCompleted() {
                @Override
                public void onCompleted() {
                    // Announces the finished write, then reads params and state back so the sticky
                    // events replace the values that were requested.
                    EventBus.getDefault().post(new StimulatorParamsSetFinished() {
                    });

                    loadStimulationParamsFromDevice();
                    loadStimulationDeviceState();
                }
            });

            // Before assistant params are written, the hook turns the assistant off if it is
            // running. It returns true only when the fresh read confirms Disabled. It returns
            // false if the assistant was already off or the command threw.
            mAssistantParamSetter = new DeviceParamSetter(mSelectedDevice, ParameterName.MotionAssistantParamPack, new DeviceParamSetter.BeforeParamSet() {
                @Override
                public boolean beforeParamSet() {
                    // Uses the state cached at that moment; when the assistant is not Enabled, no
                    // command is sent and the hook returns false.
                    if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
                        try {
                            mSelectedDevice.execute(Command.DisableMotionAssistant);
                            loadStimulationDeviceState();
                            return mStimulationDeviceState.maState() == StimulatorDeviceState.State.Disabled;
                        } catch (final Exception e) {
                            Log.e("StimulationModel", "Failed stop motion assistant: " + e.getMessage());
                            return false;
                        }
                    }

                    return false;
                }
            }, new DeviceParamSetter.ParamsSetCompleted() {
                @Override
                public void onCompleted() {
                    EventBus.getDefault().post(new AssistantParamsSetFinished() {
                    });

                    loadAssistantParamsFromDevice();
                    loadStimulationDeviceState();
                }
            });

            // Loads state last, so the check below sees the state read at connection time. That
            // read always leaves mStimulationDeviceState non-null, either from the device or from
            // the Disabled fallback.
            loadAssistantParamsFromDevice();
            loadStimulationParamsFromDevice();
            loadStimulationDeviceState();

            // An assistant found running on connect gets a disable request.
            // selectedAssistantStateChanged on this same object handles it asynchronously.
            if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
                EventBus.getDefault().post(new ChangeAssistantStateRequestedMessage() {
                    @Override
                    public boolean isAssistantEnabled() {
                        return false;
                    }
                });
            }
        } else {
            // Device lost: the setters are discarded and nulled so handlers stop at their null
            // checks. The cached params and state are kept.
            if (mStimulParamSetter != null) {
                mStimulParamSetter.discard();
            }

            mStimulParamSetter = null;

            if (mAssistantParamSetter != null) {
                mAssistantParamSetter.discard();
            }

            mAssistantParamSetter = null;

            mSelectedDevice = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedCurrentStimulationParamsChanged(final StimulationParamsSelectedMessage msg) {
        // No device or no state read yet means there is nothing to write to.
        if (mStimulParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        // When stimulation is running, the state is only re-read (refreshing the sticky state); it
        // is not stopped before the write.
        if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
            loadStimulationDeviceState();
        }

        // Takes all four values from the message as given. Unlike the single-value handlers,
        // nothing is capped here.
        mStimulParams.setAmplitude(msg.stimulationParams().amplitude());
        mStimulParams.setFrequency(msg.stimulationParams().frequency());
        mStimulParams.setPulseWidth(msg.stimulationParams().pulseWidth());
        mStimulParams.setStimulusDuration(msg.stimulationParams().stimulusDuration());

        mStimulParamSetter.setParams(mStimulParams.GetStimulationParams());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedCurrentAmplitudeChanged(final CurrentAmplitudeSelectedMessage msg) {
        Log.d("StimulationModel", String.format("Amplitude %d requested", msg.amplitude()));

        if (mStimulParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        // A value equal to the cached one ends the handler before any device read or write.
        if (msg.amplitude() == mStimulParams.amplitude()) {
            return;
        }

        if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
            loadStimulationDeviceState();
        }

        // Caps amplitude by the current frequency. Example: frequency 120 and a request of 90
        // gives 70. Frequency 150 falls in the ≤200 branch and caps at 50. Above 200 no cap
        // applies.
        int amplitude = msg.amplitude();
        if (mStimulParams.frequency() < 100) {
            if (amplitude > 100) {
                amplitude = 100;
            }
        } else if (mStimulParams.frequency() < 150) {
            if (amplitude > 70) {
                amplitude = 70;
            }
        } else if (mStimulParams.frequency() <= 200) {
            if (amplitude > 50) {
                amplitude = 50;
            }
        }

        mStimulParams.setAmplitude(amplitude);

        mStimulParamSetter.setParams(mStimulParams.GetStimulationParams());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedPulseWidthChanged(final PulseWidthSelectedMessage msg) {
        Log.d("StimulationModel", String.format("Pulse width %d requested", msg.pulseWidth()));

        if (mStimulParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.pulseWidth() == mStimulParams.pulseWidth()) {
            return;
        }

        if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
            loadStimulationDeviceState();
        }

        // Caps pulse width by frequency. Example: frequency 80 and a request of 500 gives 460.
        // Frequency 150 caps at 200. At 200 or above the request passes unchanged.
        int pulseWidth = msg.pulseWidth();
        if (mStimulParams.frequency() < 100) {
            if (pulseWidth > 460) {
                pulseWidth = 460;
            }
        } else if (mStimulParams.frequency() < 200) {
            if (pulseWidth > 200) {
                pulseWidth = 200;
            }
        }

        mStimulParams.setPulseWidth(pulseWidth);
        mStimulParamSetter.setParams(mStimulParams.GetStimulationParams());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedFrequencyChanged(final FrequencySelectedMessage msg) {
        Log.d("StimulationModel", String.format("Frequency %d requested", msg.frequency()));

        if (mStimulParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.frequency() == mStimulParams.frequency()) {
            return;
        }

        if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
            loadStimulationDeviceState();
        }

        mStimulParams.setFrequency(msg.frequency());
        // The amplitude and pulse width caps of the handlers above follow the new frequency, which
        // is at most 200 here.
        if (mStimulParams.frequency() >= 100) {
            // Example: moving from 50 to 160 with amplitude 80 and pulse width 300 leaves
            // amplitude 50 and pulse width 200. At exactly 200, amplitude is capped at 50 but
            // pulse width is left as it is.
            mStimulParams.setAmplitude(Math.min(mStimulParams.amplitude(), mStimulParams.frequency() < 150 ? 70 : 50));
            if (mStimulParams.frequency() < 200) {
                mStimulParams.setPulseWidth(Math.min(mStimulParams.pulseWidth(), 200));
            }
        }
        mStimulParamSetter.setParams(mStimulParams.GetStimulationParams());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedMaxDurationChanged(final MaxStimulDurationSelectedMessage msg) {
        Log.d("StimulationModel", String.format("Max duration %d requested", msg.maxDuration()));

        if (mStimulParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.maxDuration() == mStimulParams.stimulusDuration()) {
            return;
        }

        // Unlike the other stimulator handlers, this one stops a running stimulation before
        // changing the duration.
        if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
            mSelectedDevice.execute(Command.StopStimulation);
            loadStimulationDeviceState();
        }

        mStimulParams.setStimulusDuration(msg.maxDuration());
        mStimulParamSetter.setParams(mStimulParams.GetStimulationParams());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void testStimulusRequested(final ChangeStimulatorStateRequestedMessage msg) {
        if (mSelectedDevice == null || mStimulationDeviceState == null) {
            return;
        }

        // Starting a test stimulus switches the assistant off first; a stop request leaves the
        // assistant alone.
        if (msg.isEnabled()) {
            if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
                mSelectedDevice.execute(Command.DisableMotionAssistant);
                loadStimulationDeviceState();
            }
        }

        Log.d("StimulationModel", String.format("Stimul %s requested", msg.isEnabled() ? "Start" : "Stop"));

        mSelectedDevice.execute(msg.isEnabled() ? Command.StartStimulation : Command.StopStimulation);

        if (msg.isEnabled()) {
            // stimulusDuration is passed straight to waitForStimulEnd, which sleeps that many
            // milliseconds, so it is used here as milliseconds. The extra 10 lets the delayed
            // state read happen after the stimulus should have ended.
            waitForStimulEnd(mStimulParams.stimulusDuration() + 10);
        }

        // This immediate read usually reports stimulation as running; the delayed read from
        // waitForStimulEnd posts the state after it ends.
        loadStimulationDeviceState();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedLimbChanged(final LimbSelectedMessage msg) {
        if (mAssistantParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        // Limbs are compared by reference, which for enum values also means by identity.
        if (msg.limb() == mAssistantParams.limb()) {
            return;
        }

        // The assistant is disabled here as well as in the setter's pre-set hook. By the time the
        // hook runs, the cached state already shows Disabled, so the hook returns false.
        if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
            mSelectedDevice.execute(Command.DisableMotionAssistant);
            loadStimulationDeviceState();
        }

        mAssistantParams.setLimb(msg.limb());
        mAssistantParamSetter.setParams(mAssistantParams);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedStartAngleChanged(final StartAngleSelectedMessage msg) {
        if (mAssistantParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.startAngle() == mAssistantParams.gyroStartAngle()) {
            return;
        }

        if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
            mSelectedDevice.execute(Command.DisableMotionAssistant);
            loadStimulationDeviceState();
        }

        // Keeps the start angle at or above the stop angle. Example: stop 20 and a requested start
        // of 10 sets start to 20.
        if (msg.startAngle() < mAssistantParams.gyroStopAngle()) {
            mAssistantParams.setGyroStartAngle(mAssistantParams.gyroStopAngle());
        } else {
            mAssistantParams.setGyroStartAngle(msg.startAngle());
        }

        mAssistantParamSetter.setParams(mAssistantParams);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedStopAngleChanged(final StopAngleSelectedMessage msg) {
        if (mAssistantParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.stopAngle() == mAssistantParams.gyroStopAngle()) {
            return;
        }

        if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
            mSelectedDevice.execute(Command.DisableMotionAssistant);
            loadStimulationDeviceState();
        }

        // Keeps the stop angle at or below the start angle. Example: start 40 and a requested stop
        // of 50 sets stop to 40.
        if (msg.stopAngle() > mAssistantParams.gyroStartAngle()) {
            mAssistantParams.setGyroStopAngle(mAssistantParams.gyroStartAngle());
        } else {
            mAssistantParams.setGyroStopAngle(msg.stopAngle());
        }

        mAssistantParamSetter.setParams(mAssistantParams);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedMinPauseChanged(final MinStimulationPauseSelectedMessage msg) {
        if (mAssistantParamSetter == null || mStimulationDeviceState == null) {
            return;
        }

        if (msg.minPause() == mAssistantParams.minPause()) {
            return;
        }

        if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
            mSelectedDevice.execute(Command.DisableMotionAssistant);
            loadStimulationDeviceState();
        }

        // Minimum pause has no range check and is written as received.
        mAssistantParams.setMinPause(msg.minPause());
        mAssistantParamSetter.setParams(mAssistantParams);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void selectedAssistantStateChanged(final ChangeAssistantStateRequestedMessage msg) {
        if (mSelectedDevice == null) {
            return;
        }

        // Enabling when the assistant is already Enabled returns without a command or a state
        // refresh. Otherwise a running stimulation is stopped first, so the two do not run
        // together.
        if (msg.isAssistantEnabled()) {
            if (mStimulationDeviceState.maState() == StimulatorDeviceState.State.Enabled) {
                return;
            }

            if (mStimulationDeviceState.stimulatorState() == StimulatorDeviceState.State.Enabled) {
                mSelectedDevice.execute(Command.StopStimulation);
                loadStimulationDeviceState();
            }
        }

        // A disable request sends the command even when the assistant is already off.
        mSelectedDevice.execute(msg.isAssistantEnabled() ? Command.EnableMotionAssistant : Command.DisableMotionAssistant);

        loadStimulationDeviceState();
    }

    /**
     * Reads the assistant pack; if the read or the cast fails, built-in default parameters are
     * used instead, so mAssistantParams is non-null afterwards.
     */
    private void loadAssistantParamsFromDevice() {
        if (mSelectedDevice != null) {
            try {
                mAssistantParams = (MotionAssistantParams) mSelectedDevice.readParam(ParameterName.MotionAssistantParamPack);
            } catch (final Exception e) {
                Log.e("MAParamsLoad", e.getMessage());
                mAssistantParams = new MotionAssistantParams(11, 13, MotionAssistantLimb.LeftArm, 1000);
            }

            // The sticky event gets its own object built from the current values, so later setters
            // called on mAssistantParams do not change what subscribers already received.
            final MotionAssistantParams params = new MotionAssistantParams(mAssistantParams.gyroStartAngle(), mAssistantParams.gyroStopAngle(), mAssistantParams.limb(), mAssistantParams.minPause());

            // postSticky replaces the previous event of this type, so late subscribers see only
            // the latest read.
            EventBus.getDefault().postSticky(new DeviceAssistantParamsChanged() {
                @Override
                public MotionAssistantParams assistantParams() {
                    return params;
                }
            });
        }
    }

    /**
     * Converts the library StimulationParams into DeviceStimulationParams, which the handlers
     * change with setters and turn back with GetStimulationParams().
     */
    private void loadStimulationParamsFromDevice() {
        if (mSelectedDevice != null) {
            try {
                final StimulationParams params = (StimulationParams) mSelectedDevice.readParam(ParameterName.StimulatorParamPack);
                mStimulParams = new DeviceStimulationParams(params.amplitude(), params.pulseWidth(), params.frequency(), params.stimulusDuration());
            } catch (final Exception e) {
                Log.e("StimulationParamsLoad", e.getMessage());
                // If the read fails, fixed fallback values are used so mStimulParams is non-null
                // for the handlers.
                mStimulParams = new DeviceStimulationParams(12, 100, 30, 1000);
            }

            // Separate copy for the sticky event, for the same reason as in the assistant load.
            final DeviceStimulationParams stimParams = new DeviceStimulationParams(mStimulParams.amplitude(), mStimulParams.pulseWidth(), mStimulParams.frequency(), mStimulParams.stimulusDuration());

            EventBus.getDefault().postSticky(new DeviceStimulationParamsChanged() {
                @Override
                public StimulationParams stimulationParams() {
                    // The getter logs on every call, so each subscriber access produces a log
                    // line.
                    Log.i("[StimulationModel]", "duration: " + stimParams.GetStimulationParams().stimulusDuration());
                    return stimParams.GetStimulationParams();
                }
            });
        }
    }

    /**
     * Every path that changes device state calls this method afterwards; each call also posts a
     * fresh sticky state event.
     */
    private void loadStimulationDeviceState() {
        if (mSelectedDevice != null) {
            try {
                mStimulationDeviceState = (StimulatorDeviceState) mSelectedDevice.readParam(ParameterName.StimulatorAndMAState);
            } catch (final Exception e) {
                Log.e("DeviceStateLoad", e.getMessage());
                // If the read fails, both subsystems are treated as Disabled, so checks against
                // Enabled skip any stop or disable command.
                mStimulationDeviceState = new StimulatorDeviceState(StimulatorDeviceState.State.Disabled, StimulatorDeviceState.State.Disabled);
            }

            // Copy published so the sticky event does not share the object later replaced by the
            // next read.
            final StimulatorDeviceState deviceState = new StimulatorDeviceState(mStimulationDeviceState.stimulatorState(), mStimulationDeviceState.maState());

            EventBus.getDefault().postSticky(new DeviceStimulationAndMaStateChangedMessage() {
                @Override
                public StimulatorDeviceState deviceState() {
                    Log.i("[StimulationModel]", "set device state [ma = " + deviceState.maState() + ", stim = " + deviceState.stimulatorState() + "]");
                    return deviceState;
                }
            });
        }
    }

    /**
     * Sleeps on a new thread so the calling handler returns at once. An interrupted sleep is
     * ignored, and the state is still read afterwards.
     */
    private void waitForStimulEnd(final int milliseconds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(milliseconds);
                } catch (final Exception ignored) {
                }

                loadStimulationDeviceState();
            }
        }).start();
    }

}
