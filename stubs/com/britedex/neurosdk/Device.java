// Stand-in for the device SDK: simulates a stimulator behind a fake link (no native library, no radio).
package com.britedex.neurosdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection state belongs to this handle and starts Disconnected. Params and the
 * stimulator/MA states live per serial number, like settings kept on the device itself, so a
 * handle re-created for the same serial sees the same values. All of it is guarded by that
 * per-serial object. Notifications are sent without holding the lock.
 */
public class Device {
    private static final long LINK_DELAY_MS = 50;
    private static final long STIMULUS_CHECK_MS = 10;
    private static final ParameterName[] PACKS = {
        ParameterName.StimulatorParamPack, ParameterName.MotionAssistantParamPack, ParameterName.StimulatorAndMAState
    };
    private static final Map<String, Memory> sMemories = new HashMap<>();

    public final SubscribersNotifier<ParameterName> parameterChanged = new SubscribersNotifier<>();

    private final DeviceInfo mInfo;
    private final Memory mMemory;
    private DeviceState mState = DeviceState.Disconnected;
    private int mStateRequest;

    Device(DeviceInfo info) {
        mInfo = info;
        synchronized (sMemories) {
            Memory memory = sMemories.get(info.serial());
            if (memory == null) {
                memory = new Memory();
                sMemories.put(info.serial(), memory);
            }
            mMemory = memory;
        }
    }

    /**
     * As over a radio, only a device on the air at that moment answers; for any other the attempt
     * goes unanswered: the state stays Disconnected and nothing is notified.
     */
    public void connect() {
        if (DeviceEnumerator.isOnAir(mInfo.serial())) {
            changeState(DeviceState.Connected);
        }
    }

    public void disconnect() {
        changeState(DeviceState.Disconnected);
    }

    public List<Parameter> parameters() {
        List<Parameter> result = new ArrayList<>();
        result.add(new Parameter(ParameterName.State));
        result.add(new Parameter(ParameterName.SerialNumber));
        for (ParameterName name : PACKS) {
            if (mInfo.hasPack(name)) {
                result.add(new Parameter(name));
            }
        }
        return result;
    }

    public List<ChannelInfo> channels() {
        List<ChannelInfo> result = new ArrayList<>();
        result.add(new ChannelInfo(ChannelType.Battery));
        if (mInfo.hasMems()) {
            result.add(new ChannelInfo(ChannelType.MEMS));
        }
        return result;
    }

    /**
     * Readable also while disconnected. Packs come back as copies.
     */
    public Object readParam(ParameterName name) {
        synchronized (mMemory) {
            if (name == ParameterName.State) {
                return mState;
            }
            if (name == ParameterName.SerialNumber) {
                return mInfo.serial();
            }
            requirePack(name);
            if (name == ParameterName.StimulatorParamPack) {
                return copyOf(mMemory.mStimulation);
            }
            if (name == ParameterName.MotionAssistantParamPack) {
                return copyOf(mMemory.mAssistant);
            }
            return new StimulatorDeviceState(mMemory.mStimulatorState, mMemory.mAssistantState);
        }
    }

    /**
     * Stores a copy of the given pack. State, SerialNumber and StimulatorAndMAState are read-only.
     */
    public void setParam(ParameterName name, Object value) {
        synchronized (mMemory) {
            if (name != ParameterName.StimulatorParamPack && name != ParameterName.MotionAssistantParamPack) {
                throw new UnsupportedOperationException("Parameter " + name + " is read-only");
            }
            requirePack(name);
            requireConnected();
            if (name == ParameterName.StimulatorParamPack) {
                mMemory.mStimulation = copyOf((StimulationParams) value);
            } else {
                mMemory.mAssistant = copyOf((MotionAssistantParams) value);
            }
        }
    }

    /**
     * Stimulation commands need the stimulator pack, motion assistant commands the MA pack. A
     * started stimulation stops by itself after the stimulus duration set at that moment (0 = never).
     */
    public void execute(Command command) {
        boolean stimulation = command == Command.StartStimulation || command == Command.StopStimulation;
        synchronized (mMemory) {
            requirePack(stimulation ? ParameterName.StimulatorParamPack : ParameterName.MotionAssistantParamPack);
            requireConnected();
            if (command == Command.StartStimulation) {
                mMemory.mStimulatorState = StimulatorDeviceState.State.Enabled;
                watchStimulus(++mMemory.mStimulusRun);
            } else if (command == Command.StopStimulation) {
                mMemory.mStimulatorState = StimulatorDeviceState.State.Disabled;
            } else if (command == Command.EnableMotionAssistant) {
                mMemory.mAssistantState = StimulatorDeviceState.State.Enabled;
            } else {
                mMemory.mAssistantState = StimulatorDeviceState.State.Disabled;
            }
        }
    }

    int charge() {
        return mInfo.charge();
    }

    /**
     * Applies the state after the link delay on a new thread. Only the latest request counts, so
     * connect() followed at once by disconnect() ends Disconnected. Reports only real changes.
     */
    private void changeState(final DeviceState target) {
        final int request;
        synchronized (mMemory) {
            request = ++mStateRequest;
        }
        startThread("link", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(LINK_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                boolean changed;
                synchronized (mMemory) {
                    changed = request == mStateRequest && mState != target;
                    if (changed) {
                        mState = target;
                    }
                }
                if (changed) {
                    parameterChanged.sendNotification(Device.this, ParameterName.State);
                }
            }
        });
    }

    /**
     * Ends the stimulus once the current duration has passed. Gives up when the stimulus is
     * stopped or restarted (another run takes over).
     */
    private void watchStimulus(final int run) {
        final long startedAt = System.nanoTime();
        startThread("stimulus", new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (mMemory) {
                        if (mMemory.mStimulusRun != run
                                || mMemory.mStimulatorState != StimulatorDeviceState.State.Enabled) {
                            return;
                        }
                        int duration = mMemory.mStimulation.stimulusDuration();
                        if (duration > 0 && (System.nanoTime() - startedAt) / 1000000 >= duration) {
                            mMemory.mStimulatorState = StimulatorDeviceState.State.Disabled;
                            return;
                        }
                    }
                    try {
                        Thread.sleep(STIMULUS_CHECK_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    private void startThread(String purpose, Runnable body) {
        Thread thread = new Thread(body, "neurosdk-" + purpose + "-" + mInfo.serial());
        thread.setDaemon(true);
        thread.start();
    }

    private void requirePack(ParameterName name) {
        if (!mInfo.hasPack(name)) {
            throw new UnsupportedOperationException("Device " + mInfo.serial() + " has no " + name);
        }
    }

    private void requireConnected() {
        if (mState != DeviceState.Connected) {
            throw new IllegalStateException("Device " + mInfo.serial() + " is not connected");
        }
    }

    private static StimulationParams copyOf(StimulationParams p) {
        return new StimulationParams(p.amplitude(), p.pulseWidth(), p.frequency(), p.stimulusDuration());
    }

    private static MotionAssistantParams copyOf(MotionAssistantParams p) {
        return new MotionAssistantParams(p.gyroStartAngle(), p.gyroStopAngle(), p.limb(), p.minPause());
    }

    /**
     * What the device itself remembers, shared by all handles for one serial number.
     */
    private static final class Memory {
        private StimulationParams mStimulation = new StimulationParams(20, 100, 30, 1000);
        private MotionAssistantParams mAssistant = new MotionAssistantParams(40, 20, MotionAssistantLimb.LeftLeg, 1000);
        private StimulatorDeviceState.State mStimulatorState = StimulatorDeviceState.State.Disabled;
        private StimulatorDeviceState.State mAssistantState = StimulatorDeviceState.State.Disabled;
        private int mStimulusRun;
    }
}
