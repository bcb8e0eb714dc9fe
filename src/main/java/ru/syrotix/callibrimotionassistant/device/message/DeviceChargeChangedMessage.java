/*
 * Interface exposing one int, the battery charge in percent.
 */
package ru.syrotix.callibrimotionassistant.device.message;

public interface DeviceChargeChangedMessage {
    int batteryChargePercents();
}
