/*
 * Posted by the executor whenever a run ends, finished or not, carrying the request's owner.
 */
package ru.syrotix.callibrimotionassistant.device.message.stage_exec;

public interface StageExecutionFinishedMessage {
    Object owner();
}
