/*
 * Bus message carrying the frequency chosen for stimulation, as an int.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface FrequencySelectedMessage {
    int frequency();
}
