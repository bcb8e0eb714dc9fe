/*
 * Interface carrying a stimulator state; the executor waits for its Enabled value.
 */
package ru.syrotix.callibrimotionassistant.device.message;

import com.britedex.neurosdk.StimulatorDeviceState;

public interface DeviceStimulationAndMaStateChangedMessage {
    StimulatorDeviceState deviceState();
}
