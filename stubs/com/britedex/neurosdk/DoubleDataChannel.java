// Stand-in for the device SDK: double reader of a native channel, which the stand-in does not have (no native library, no radio).
package com.britedex.neurosdk;

public class DoubleDataChannel {
    public DoubleDataChannel(AnyChannel channel) {
    }

    public double[] readData(int fromIdx, int count) {
        throw new UnsupportedOperationException(AnyChannel.NO_NATIVE_CHANNEL);
    }
}
