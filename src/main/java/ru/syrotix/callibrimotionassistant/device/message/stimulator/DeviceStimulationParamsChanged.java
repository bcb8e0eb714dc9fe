/*
 * Interface carrying device stimulation params; the executor treats one arriving during a run as
 * confirmation.
 */
package ru.syrotix.callibrimotionassistant.device.message.stimulator;

import com.britedex.neurosdk.StimulationParams;

public interface DeviceStimulationParamsChanged {
    StimulationParams stimulationParams();
}
