// Stand-in for the device SDK: names of the parameters a simulated device exposes (no native library, no radio).
package com.britedex.neurosdk;

public enum ParameterName {
    State,
    SerialNumber,
    StimulatorParamPack,
    MotionAssistantParamPack,
    StimulatorAndMAState
}
