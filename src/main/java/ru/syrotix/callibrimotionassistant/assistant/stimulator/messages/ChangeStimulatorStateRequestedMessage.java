/*
 * Bus message asking to switch the stimulator on or off.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface ChangeStimulatorStateRequestedMessage {
    boolean isEnabled();
}
