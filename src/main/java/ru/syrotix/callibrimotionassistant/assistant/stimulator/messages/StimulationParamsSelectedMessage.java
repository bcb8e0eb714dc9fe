/*
 * Bus message carrying a complete StimulationParams set chosen for stimulation.
 */
package ru.syrotix.callibrimotionassistant.assistant.stimulator.messages;

import com.britedex.neurosdk.StimulationParams;

public interface StimulationParamsSelectedMessage {
    StimulationParams stimulationParams();
}
