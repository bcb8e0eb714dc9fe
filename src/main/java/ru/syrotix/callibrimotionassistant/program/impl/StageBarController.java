/*
 * Binds one program stage to a bar view and runs it through the default EventBus. execute posts a
 * stop request, subscribes this controller, then posts a request carrying a power-scaled copy of
 * the stage with this controller as owner. Progress and finish handlers ignore messages whose
 * owner is another object, so many controllers can be subscribed while only the one that started
 * the stage updates its bar. On finish the controller unsubscribes, marks the bar finished and
 * calls its optional StageFinishedCallback, which is how StageExecutionChain starts the next
 * stage.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.britedex.customcontrols.button_list.MapLocalizedStrings;
import com.britedex.customcontrols.stimulation_stage.StimulationStageBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.ExecuteStageRequestMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StageExecutionFinishedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StageExecutionStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.StopExecutionRequestMessage;

public class StageBarController {
    //bar view
    private final StimulationStageBarView mBarView;
    private final Context mContext;
    private final StimulationProgramStage mStage;
    /**
     * The owner stored here is what the two handlers compare by reference, so execute must pass
     * this controller for its own handlers to react.
     */
    private class ExecuteStageMessage implements ExecuteStageRequestMessage{
        private final Object mOwner;

        private final StimulationProgramStage mStage;
        ExecuteStageMessage(Object owner, StimulationProgramStage stage){
            mOwner = owner;
            mStage = stage;
        }
        @Override
        public Object owner() {
            return mOwner;
        }

        @Override
        public StimulationProgramStage stageToExecute() {
            return mStage;
        }
    }

    /**
     * May stay null, which onStageFinished checks; StageExecutionChain replaces it on every chain
     * execute.
     */
    private StageFinishedCallback mFinishedCallback;
    public void setFinishedCallback(StageFinishedCallback finishedCallback) {
        mFinishedCallback = finishedCallback;
    }

    public StageBarController(final Context context, final StimulationStageBarView view, final StimulationProgramStage stage){
        mContext = context;
        mBarView = view;
        mStage = stage;
        // Shows the localized resource string when the stage name is a key in
        // MapLocalizedStrings.MapStrings, otherwise the raw name.
        mBarView.setText(MapLocalizedStrings.MapStrings.containsKey(stage.getName())
                ?   context.getResources().getString(MapLocalizedStrings.MapStrings.get(stage.getName()))
                :   stage.getName()
        );

        mBarView.setProgressAndIteration(0, 0);
    }

    public void execute(int power){
        // The stop request goes out first and is handled before post() returns, so it ends any
        // stage already running and cannot cancel this stage, which is requested after it.
        EventBus.getDefault().post(new StopExecutionRequestMessage() {
        });
        // The controller stays subscribed only while its stage runs, and onStageFinished
        // unregisters it. A stage still running from an earlier call keeps it subscribed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // amplitude is scaled by the power percentage
        StimulationProgramStage stage = mStage.clone();
        // Integer arithmetic truncates: amplitude 20 at power 50 gives 20*50/100 = 10, amplitude
        // 15 at power 33 gives 495/100 = 4. Working on the clone keeps mStage at its base
        // amplitude, so later runs never scale an already scaled value.
        stage.setAmplitude(mStage.getAmplitude() * power / 100);
        EventBus.getDefault().post(new ExecuteStageMessage(StageBarController.this, stage));
    }

    /**
     * Posts the same stop request as execute does but leaves the subscription alone; unsubscribing
     * happens only in onStageFinished.
     */
    public void stop(){
        EventBus.getDefault().post(new StopExecutionRequestMessage() {
        });
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, so the view is touched only there
     * even when the message is posted elsewhere. The bar takes the accent colour during Pause and
     * the primary colour in any other state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStageProgressChanged(StageExecutionStateChangedMessage message){
        if (message.owner() != StageBarController.this) return;
        mBarView.setProgressAndIteration(message.progressPercents(), message.currentStep());
        int color = message.stageState() == StimulationStageState.Pause
                ?   ContextCompat.getColor(mContext, R.color.colorAccent)
                :   ContextCompat.getColor(mContext, R.color.colorPrimary);
        mBarView.setColor(color);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStageFinished(StageExecutionFinishedMessage message){
        if (message.owner() != this) return;
        // Unsubscribing before the callback matters when the callback restarts this same
        // controller, as a repeated single-stage chain does. execute then finds it unregistered
        // and subscribes it again; in the reverse order it would be left unsubscribed.
        EventBus.getDefault().unregister(StageBarController.this);
        mBarView.setProgressAndIterationFinished(0, 0);
        if (mFinishedCallback != null)
            mFinishedCallback.onFinished();
    }

    public void ResetProgress(){
        mBarView.ResetProgress();
    }

}
