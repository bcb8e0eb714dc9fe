// Stand-in for the device SDK: commands a simulated stimulator accepts (no native library, no radio).
package com.britedex.neurosdk;

public enum Command {
    StartStimulation,
    StopStimulation,
    EnableMotionAssistant,
    DisableMotionAssistant
}
