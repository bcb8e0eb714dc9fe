/*
 * Bus message carrying the chosen maximum stimulation duration as an int.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface MaxStimulDurationSelectedMessage {
    int maxDuration();
}
