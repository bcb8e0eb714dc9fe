/*
 * Event carrying the start angle chosen in the gyroscope settings.
 */
package ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages;

public interface StartAngleSelectedMessage {

    int startAngle();
}
