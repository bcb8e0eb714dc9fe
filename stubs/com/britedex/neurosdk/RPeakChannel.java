// Stand-in for the device SDK: R-peak channel, which needs a native channel the stand-in does not have (no native library, no radio).
package com.britedex.neurosdk;

public class RPeakChannel {
    public long channelPtr() {
        throw new UnsupportedOperationException(AnyChannel.NO_NATIVE_CHANNEL);
    }
}
