/*
 * Marker interface with no members; an implementation carries meaning only by its type.
 */
package ru.syrotix.callibrimotionassistant.device.message;

public interface DeviceReconnectRequestMessage {}
