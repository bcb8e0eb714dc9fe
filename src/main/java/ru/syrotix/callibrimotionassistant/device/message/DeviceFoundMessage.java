/*
 * Interface pairing a presence flag with the SDK Device object.
 */
package ru.syrotix.callibrimotionassistant.device.message;

import com.britedex.neurosdk.Device;

public interface DeviceFoundMessage {
    boolean hasDevice();
    Device device();
}
