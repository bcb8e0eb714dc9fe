/*
 * Interface carrying one SDK MotionAssistantParams value through its single accessor.
 */
package ru.syrotix.callibrimotionassistant.device.message.assistant;

import com.britedex.neurosdk.MotionAssistantParams;

public interface DeviceAssistantParamsChanged {
    MotionAssistantParams assistantParams();
}
