/*
 * Bus message carrying the chosen pulse width for stimulation, as int.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

public interface PulseWidthSelectedMessage {
    int pulseWidth();
}
