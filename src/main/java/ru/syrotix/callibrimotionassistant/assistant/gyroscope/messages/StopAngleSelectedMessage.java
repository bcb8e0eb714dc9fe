/*
 * Event carrying the stop angle chosen in the gyroscope settings.
 */
package ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages;

public interface StopAngleSelectedMessage {
    int stopAngle();
}
