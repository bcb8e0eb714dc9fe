// Stand-in for the device SDK: wrapper of a native channel, which the stand-in does not have (no native library, no radio).
package com.britedex.neurosdk;

/**
 * Accepts its arguments; every method throws, as there is no native channel behind it.
 */
public class AnyChannel {
    static final String NO_NATIVE_CHANNEL = "The device SDK stand-in has no native channel";

    public AnyChannel(long channelPtr, AnyChannelLengthChangedCallback callback) {
    }

    public void close() {
        throw new UnsupportedOperationException(NO_NATIVE_CHANNEL);
    }

    public ChannelInfo info() {
        throw new UnsupportedOperationException(NO_NATIVE_CHANNEL);
    }

    public int totalLength() {
        throw new UnsupportedOperationException(NO_NATIVE_CHANNEL);
    }

    public float samplingFrequency() {
        throw new UnsupportedOperationException(NO_NATIVE_CHANNEL);
    }

    public long channelPtr() {
        throw new UnsupportedOperationException(NO_NATIVE_CHANNEL);
    }
}
