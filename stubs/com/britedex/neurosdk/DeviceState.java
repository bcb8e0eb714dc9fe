// Stand-in for the device SDK: connection states of a simulated device (no native library, no radio).
package com.britedex.neurosdk;

public enum DeviceState {
    Connected,
    Disconnected
}
