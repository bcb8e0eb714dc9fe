/*
 * Wraps a native stress-index channel built from an R-peak channel. Metadata calls go to the
 * AnyChannel wrapper, and reads of double samples go through a DoubleDataChannel over that same
 * wrapper. Length changes reported by the native side are passed on to dataLengthChanged
 * subscribers with this channel as sender.
 */
package com.britedex.neurosdk;

public class StressIndexChannel extends BaseDoubleChannel {
    public StressIndexChannel(RPeakChannel channel) {
        mChannel = channel;
        // Instance field initializers run before the constructor body, so lengthChangedCallback
        // already exists when it is handed to AnyChannel here.
        mAnyChannel = new AnyChannel(createStressIndexChannel(channel.channelPtr()), lengthChangedCallback);
        mDataChannel = new DoubleDataChannel(mAnyChannel);
    }

    @Override
    public void close() {
        mAnyChannel.close();
    }

    @Override
    public ChannelInfo info() {
        return mAnyChannel.info();
    }

    @Override
    public int totalLength() {
        return mAnyChannel.totalLength();
    }

    @Override
    public float samplingFrequency() {
        return mAnyChannel.samplingFrequency();
    }

    @Override
    public long channelPtr() {
        return mAnyChannel.channelPtr();
    }

    @Override
    public double[] readData(int fromIdx, int count) {
        return mDataChannel.readData(fromIdx, count);
    }

    private static native long createStressIndexChannel(long rPeakPtr);

    static {
        // Runs when the class is initialized, before any constructor, so the native library is
        // loaded before createStressIndexChannel is first called.
        System.loadLibrary("android-neurosdk");
    }

    private final AnyChannel mAnyChannel;
    private final DoubleDataChannel mDataChannel;
    private final RPeakChannel mChannel;

    private final AnyChannelLengthChangedCallback lengthChangedCallback = new AnyChannelLengthChangedCallback() {
        @Override
        public void onDataLengthChanged(int totalLength) {
            // StressIndexChannel.this makes the outer channel the sender, not the anonymous
            // callback object.
            dataLengthChanged.sendNotification(StressIndexChannel.this, totalLength);
        }
    };
}
