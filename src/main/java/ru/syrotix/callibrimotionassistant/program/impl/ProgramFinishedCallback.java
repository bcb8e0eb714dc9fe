/*
 * Lets StageExecutionChain report that its run of stages has ended.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

public interface ProgramFinishedCallback {
    void onFinished();
}
