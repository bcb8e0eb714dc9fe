// Stand-in for the device SDK: device families the simulated scanner can look for (no native library, no radio).
package com.britedex.neurosdk;

public enum DeviceType {
    Callibri
}
