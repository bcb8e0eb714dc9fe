/*
 * Event carrying the limb chosen in the gyroscope limb selector.
 */
package ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages;

import com.britedex.neurosdk.MotionAssistantLimb;

public interface LimbSelectedMessage {
    MotionAssistantLimb limb();
}
