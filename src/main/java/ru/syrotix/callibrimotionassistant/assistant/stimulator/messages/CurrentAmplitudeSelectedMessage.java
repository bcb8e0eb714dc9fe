/*
 * Bus message carrying a chosen current amplitude for the stimulator.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface CurrentAmplitudeSelectedMessage {
    int amplitude();
}
