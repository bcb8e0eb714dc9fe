// Stand-in for the device SDK: kinds of channel a simulated device offers (no native library, no radio).
package com.britedex.neurosdk;

public enum ChannelType {
    MEMS,
    Battery
}
