/*
 * Interface with one accessor telling whether scanning is in progress.
 */
package ru.syrotix.callibrimotionassistant.device.message;

public interface DeviceScanStateChanged {
    boolean isScanning();
}
