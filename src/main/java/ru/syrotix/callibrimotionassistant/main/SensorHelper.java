package ru.syrotix.callibrimotionassistant.main;

/**
 * The type of MainActivity's sensorHelper field; nothing uses it yet.
 */
public final class SensorHelper {
}
