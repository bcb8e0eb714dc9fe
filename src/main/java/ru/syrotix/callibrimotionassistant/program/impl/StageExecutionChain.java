/*
 * Runs StageBarControllers one after another. execute wires each controller's finish callback to
 * start the next one. The last controller's callback either resets all bars and restarts from the
 * first, when repeated, or reports the end through ProgramFinishedCallback. stop clears
 * mIsExecuting, so the next finish ends the chain instead of advancing. Power is read when each
 * stage starts, so setNextPower takes effect from the following stage.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Управляет последовательным выполнением цепочки этапов
 */
public class StageExecutionChain {
    private final ArrayList<StageBarController> mStageControllers = new ArrayList<>();
    private final AtomicInteger mPower = new AtomicInteger();
    private boolean mIsExecuting = false;
    private final ProgramFinishedCallback mFinishedCallback;

    public StageExecutionChain(ProgramFinishedCallback finishedCallback) {
        mFinishedCallback = finishedCallback;
    }

    public void addStageController(StageBarController controller){
        mStageControllers.add(controller);
    }

    public void setNextPower(int newPower){
        mPower.set(newPower);
    }

    public void execute(int initialPower, boolean isRpeated){
        mIsExecuting = true;
        mPower.set(initialPower);
        // With no controllers nothing runs and the program callback is never called.
        if (mStageControllers.isEmpty())
            return;
        for(int i=0; i < mStageControllers.size(); i++)
            mStageControllers.get(i).ResetProgress();

        // With three controllers, 0 starts 1 and 1 starts 2, while 2 gets the end-of-chain
        // callback below; with one controller this loop is skipped.
        for(int i=0; i < mStageControllers.size() - 1; i++) {
            final int next = i + 1;
            mStageControllers.get(i).setFinishedCallback(new StageFinishedCallback() {
                @Override
                public void onFinished() {
                    // After stop, a middle stage's finish reports the end right away; mIsExecuting
                    // is already false.
                    if (mIsExecuting)
                        mStageControllers.get(next).execute(mPower.get());
                    else
                        mFinishedCallback.onFinished();
                }
            });
        }
        mStageControllers.get(mStageControllers.size() - 1).setFinishedCallback(new StageFinishedCallback() {
            @Override
            public void onFinished() {
                // The repeat is read from the execute argument captured here, so each execute call
                // fixes it for that run.
                if (isRpeated && mIsExecuting) {
                    for (int i = 0; i < mStageControllers.size(); i++)
                        mStageControllers.get(i).ResetProgress();
                    mStageControllers.get(0).execute(mPower.get());
                } else {
                    mIsExecuting = false;
                    mFinishedCallback.onFinished();
                }
            }
        });
        mStageControllers.get(0).execute(mPower.get());
    }

    public void stop(){
        mIsExecuting = false;
        for (StageBarController controller : mStageControllers)
            controller.stop();
    }

    public void clear() {
        stop();
        mStageControllers.clear();
    }
}
