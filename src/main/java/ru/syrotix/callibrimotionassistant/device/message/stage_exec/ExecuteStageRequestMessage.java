/*
 * Stage-run request for StimulationStageExecutor; its owner is echoed in the executor's progress
 * and finished messages.
 */
package ru.syrotix.callibrimotionassistant.device.message.stage_exec;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;

public interface ExecuteStageRequestMessage {
    StimulationProgramStage stageToExecute();
    Object owner();
}
