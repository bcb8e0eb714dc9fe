/*
 * Marker interface; on receiving it the executor clears its running flag, ending the current run.
 */
package ru.syrotix.callibrimotionassistant.device.message.stage_exec;

public interface StopExecutionRequestMessage {}
