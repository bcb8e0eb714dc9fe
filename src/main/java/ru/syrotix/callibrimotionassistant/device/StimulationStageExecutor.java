/*
 * Runs one stimulation stage at a time against the stimulator, driven entirely by event-bus
 * messages. An ExecuteStageRequestMessage arrives on a background thread and takes the lock.
 * execute() then posts the stage parameters and waits for the device to report them back. For each
 * repetition it posts an enable request, waits for the Enabled state, reports stimulation
 * progress, disables the stimulator and reports pause progress. The device callbacks open two
 * ConditionVariables that execute() blocks on, and the volatile mIsExecuting flag is shared with
 * the stop handler so that a stop ends the loops at their next check. Each run ends with a
 * StageExecutionFinishedMessage carrying the request's owner.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.os.ConditionVariable;
import android.util.Log;

import com.britedex.neurosdk.StimulationParams;
import com.britedex.neurosdk.StimulatorDeviceState;

import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.StimulationParamsSelectedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.ExecuteStageRequestMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StageExecutionFinishedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StageExecutionStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StopExecutionRequestMessage;
import ru.syrotix.callibrimotionassistant.device.message.stimulator.DeviceStimulationParamsChanged;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationStageState;

public final class StimulationStageExecutor {
    /**
     * Created and registered once by run(); after that the class is reached only through the bus.
     */
    private static StimulationStageExecutor mInstance;

    /**
     * Opened by any stimulation params report that arrives while a run is active, which execute()
     * takes as the device confirming its params.
     */
    private final ConditionVariable mParamsSetCondition = new ConditionVariable();
    /**
     * Opened only by an Enabled device state during a run; execute() closes it before each enable
     * request.
     */
    private final ConditionVariable mStimulationEnabledCondition = new ConditionVariable();
    /**
     * Snapshot of the device params, taken only while no run is active; a report during a run
     * opens mParamsSetCondition instead.
     */
    private DeviceStimulationParams mLastStimulationParams;
    /**
     * Serialises stage requests: each one arrives on its own ASYNC thread, so a second request
     * waits for the lock until the first run returns.
     */
    private final ReentrantLock mExecutionLock = new ReentrantLock();
    /**
     * Written by execute() and by the stop handler on another thread, hence volatile; it is true
     * from the start of execute() until its end or a stop.
     */
    private volatile boolean mIsExecuting = false;

    private StimulationStageExecutor() {}

    /**
     * Once the instance exists, later calls do nothing. Registering makes EventBus deliver the
     * latest sticky params and device state at once, while mIsExecuting is still false.
     */
    public static void run() {
        if (mInstance == null) {
            mInstance = new StimulationStageExecutor();
            EventBus.getDefault().register(mInstance);
        }
    }

    /**
     * Sticky, so registration delivers the last params at once. Any report during a run counts as
     * confirmation; its values are not compared with the requested ones.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onStimulationParamsChanged(final DeviceStimulationParamsChanged message) {
        if (!mIsExecuting) {
            mLastStimulationParams = new DeviceStimulationParams(
                    message.stimulationParams().amplitude(),
                    message.stimulationParams().pulseWidth(),
                    message.stimulationParams().frequency(),
                    message.stimulationParams().stimulusDuration()
            );
        } else {
            mParamsSetCondition.open();
        }
    }

    /**
     * Delivered on the main thread in posting order. Only the Enabled state during a run releases
     * execute(); other states, and any state seen while idle, are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onStimulDeviceStateChanged(final DeviceStimulationAndMaStateChangedMessage message) {
        if (mIsExecuting && message.deviceState().stimulatorState() == StimulatorDeviceState.State.Enabled) {
            mStimulationEnabledCondition.open();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStimulationExecutionRequest(final ExecuteStageRequestMessage message) {
        mExecutionLock.lock();

        try {
            execute(message.owner(), message.stageToExecute());
        } finally {
            mExecutionLock.unlock();
        }
    }

    /**
     * Handled on the poster's thread, so the stop takes effect before any request posted after it.
     * No lock is taken here, so a stop can arrive while execute() holds it. It must stay that way,
     * or a stop could never reach a running stage.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStopExecutionRequest(final StopExecutionRequestMessage message) {
        stop();
    }

    private void stop() {
        // Only clears the flag, and execute() notices at its next check. Up to one sleep interval,
        // or a pending 1500 ms wait that can no longer be opened, can pass before the run ends.
        mIsExecuting = false;
    }

    private void execute(final Object owner, final StimulationProgramStage stage) {
        // Set before the params are posted so that the params and state callbacks treat replies as
        // belonging to this run. A stop handled before this request started is overwritten here.
        mIsExecuting = true;

        final DeviceStimulationParams params = new DeviceStimulationParams(
                stage.getAmplitude(),
                stage.getImpulseWidth(),
                stage.getFrequency(),
                0
        );

        // A ConditionVariable stays open until it is closed, so it is closed first; otherwise an
        // earlier confirmation would let block() return at once.
        mParamsSetCondition.close();
        setStimulationParams(params.GetStimulationParams());

        // Waits up to 1500 ms for the params report. On timeout no step runs, but the finished
        // message is still posted.
        if (mParamsSetCondition.block(1500)) {
            int repetitions = 0;
            // Steps are numbered from 1, and that number goes out as currentStep; a repeat count
            // of zero or less runs no step.
            for (int i = 1; i <= stage.getRepeatCount(); i++) {
                if (!mIsExecuting) {
                    break;
                }

                // Closed before each enable request so that only an Enabled report for this
                // attempt releases the wait.
                mStimulationEnabledCondition.close();
                Log.e("Executor", "Enabling stimulator");
                enableStimulator();
                if (mStimulationEnabledCondition.block(1500)) {
                    // A confirmed enable resets the count, so each step gets its own retry
                    // allowance.
                    repetitions = 0;
                } else {
                    // Stimulator did not confirm enabling: retry the same step a few times, then give up.
                    // A confirmation may still come late, so the stimulator is switched off on giving up.
                    if (repetitions >= 3) {
                        disableStimulator();
                        break;
                    }
                    // --i cancels the loop's i++, so the retry reports the same step. Failures at
                    // counts 0, 1 and 2 retry, and the fourth failure sees 3 and gives up, so a
                    // step is tried at most four times.
                    ++repetitions;
                    --i;
                    continue;
                }

                final long stimulationStart = System.currentTimeMillis();
                // Duration is in milliseconds. A duration of zero or less skips the loop, so the
                // percent division never sees a zero span.
                final long stimulationEnd = stimulationStart + stage.getDuration();

                int percents = 0;

                // Each pass posts the percent computed after the previous sleep, so the first
                // report is 0 and 100 may never be reported. Example: a 10000 ms duration sleeps
                // 100 ms per pass, and after 5000 ms percents is 5000 / 10000 * 100 = 50.
                while (System.currentTimeMillis() < stimulationEnd && mIsExecuting) {
                    EventBus.getDefault().post(new StageExecutionStateMessage(
                            owner, percents, i, StimulationStageState.Stimulation
                    ));
                    try {
                        // A duration under 100 ms gives a sleep of 0 and the loop spins until the
                        // deadline; an interrupt is only logged, and the loop goes on.
                        Thread.sleep(stage.getDuration() / 100);
                    } catch (InterruptedException e) {
                        Log.w("StimulationProgram", "Interrupted exception");
                    }
                    percents = (int) (((double) System.currentTimeMillis() -
                            stimulationStart) / (stimulationEnd - stimulationStart) * 100.0);
                }

                Log.e("Executor", "Disabling stimulator");
                // Also runs when a stop cuts the stimulation loop short, so the stimulator is
                // switched off before the pause loop is skipped.
                disableStimulator();

                final long pauseStart = System.currentTimeMillis();
                final long pauseEnd = pauseStart + stage.getPause();
                percents = 0;

                // Uses the same progress scheme with the pause length; a pause of zero or less
                // posts no Pause state.
                while (System.currentTimeMillis() < pauseEnd && mIsExecuting) {
                    EventBus.getDefault().post(new StageExecutionStateMessage(
                            owner, percents, i, StimulationStageState.Pause
                    ));
                    try {
                        Thread.sleep(stage.getPause() / 100);
                    } catch (InterruptedException e) {
                        Log.w("StimulationProgram", "Interrupted exception");
                    }
                    percents = (int) (((double) System.currentTimeMillis() -
                            pauseStart) / (pauseEnd - pauseStart) * 100.0);
                }
            }
        }

        // Cleared before the finished message, so params reported from now on update
        // mLastStimulationParams instead of opening the condition.
        mIsExecuting = false;
        // Posted on every path: completion, stop, params timeout or giving up on enabling.
        EventBus.getDefault().post(new StageExecutionFinishedMessage() {
            @Override
            public Object owner() {
                return owner;
            }
        });
    }

    /**
     * The posting helpers only send requests; the device's reply comes back through the sticky
     * subscribers above.
     */
    private void setStimulationParams(final StimulationParams params) {
        EventBus.getDefault().post(new StimulationParamsSelectedMessage() {
            @Override
            public StimulationParams stimulationParams() {
                return params;
            }
        });
    }

    private void enableStimulator() {
        EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    private void disableStimulator() {
        EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
            @Override
            public boolean isEnabled() {
                return false;
            }
        });
    }

    /**
     * Immutable progress snapshot; a new one is built for each report, so a subscriber can keep
     * it.
     */
    private class StageExecutionStateMessage implements StageExecutionStateChangedMessage {
        private final Object mOwner;
        private final int mProgress;
        private final int mStep;
        private final StimulationStageState mState;

        StageExecutionStateMessage(Object owner, int progressPercents, int currentStep, StimulationStageState state) {
            mOwner = owner;
            mProgress = progressPercents;
            mStep = currentStep;
            mState = state;
        }

        @Override
        public Object owner() {
            return mOwner;
        }

        @Override
        public int progressPercents() {
            return mProgress;
        }

        @Override
        public int currentStep() {
            return mStep;
        }

        @Override
        public StimulationStageState stageState() {
            return mState;
        }
    }
}
