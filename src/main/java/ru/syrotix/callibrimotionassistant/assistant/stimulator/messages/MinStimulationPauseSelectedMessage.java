/*
 * Bus message carrying the chosen minimum pause between stimulations, as int.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface MinStimulationPauseSelectedMessage {
    int minPause();
}
