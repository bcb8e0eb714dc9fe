// Stand-in for the device SDK: limbs the simulated motion assistant can drive (no native library, no radio).
package com.britedex.neurosdk;

public enum MotionAssistantLimb {
    LeftArm,
    LeftLeg,
    RightArm,
    RightLeg
}
