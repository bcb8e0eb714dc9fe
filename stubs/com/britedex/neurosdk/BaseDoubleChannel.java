// Stand-in for the device SDK: base of the double-valued channels (no native library, no radio).
package com.britedex.neurosdk;

public abstract class BaseDoubleChannel {
    public final SubscribersNotifier<Integer> dataLengthChanged = new SubscribersNotifier<>();

    public abstract void close();

    public abstract ChannelInfo info();

    public abstract int totalLength();

    public abstract float samplingFrequency();

    public abstract long channelPtr();

    public abstract double[] readData(int fromIdx, int count);
}
