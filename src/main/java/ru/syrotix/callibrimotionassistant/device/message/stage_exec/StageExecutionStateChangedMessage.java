/*
 * Progress snapshot during a run: owner, percent done, 1-based step, and Stimulation or Pause
 * phase.
 */
package ru.syrotix.callibrimotionassistant.device.message.stage_exec;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationStageState;

public interface StageExecutionStateChangedMessage {
    Object owner();
    int progressPercents();
    int currentStep();
    StimulationStageState stageState();
}
