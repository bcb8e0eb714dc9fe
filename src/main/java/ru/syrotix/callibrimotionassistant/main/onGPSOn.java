/*
 * Callback that GpsUtils.turnGPSOn calls when the GPS provider is already on.
 */
package ru.syrotix.callibrimotionassistant.main;

public interface onGPSOn {
    void GPSOn();
}
