// Stand-in for the device SDK: describes one channel of a simulated device (no native library, no radio).
package com.britedex.neurosdk;

public class ChannelInfo {
    private final ChannelType mType;

    ChannelInfo(ChannelType type) {
        mType = type;
    }

    public ChannelType getType() {
        return mType;
    }
}
