// Stand-in for the device SDK: simulates the battery channel of a device (no native library, no radio).
package com.britedex.neurosdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples the device's charge on its own thread: first after 100 ms, then every second while the
 * device is Connected. The thread ends for good once the device is found not Connected.
 */
public class BatteryChannel {
    private static final long FIRST_SAMPLE_MS = 100;
    private static final long SAMPLE_PERIOD_MS = 1000;

    public final SubscribersNotifier<Integer> dataLengthChanged = new SubscribersNotifier<>();

    private final Device mDevice;
    private final List<Integer> mSamples = new ArrayList<>();

    public BatteryChannel(Device device) {
        mDevice = device;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long delay = FIRST_SAMPLE_MS;
                while (true) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (mDevice.readParam(ParameterName.State) != DeviceState.Connected) {
                        return;
                    }
                    int length;
                    synchronized (mSamples) {
                        mSamples.add(mDevice.charge());
                        length = mSamples.size();
                    }
                    dataLengthChanged.sendNotification(BatteryChannel.this, length);
                    delay = SAMPLE_PERIOD_MS;
                }
            }
        }, "neurosdk-battery");
        thread.setDaemon(true);
        thread.start();
    }

    public int totalLength() {
        synchronized (mSamples) {
            return mSamples.size();
        }
    }

    /**
     * Charge samples in percent. A range outside the samples taken so far throws
     * IndexOutOfBoundsException.
     */
    public int[] readData(int fromIdx, int count) {
        synchronized (mSamples) {
            if (fromIdx < 0 || count < 0 || fromIdx + count > mSamples.size()) {
                throw new IndexOutOfBoundsException("Samples " + fromIdx + ".." + (fromIdx + count)
                        + " requested, " + mSamples.size() + " available");
            }
            int[] data = new int[count];
            for (int i = 0; i < count; i++) {
                data[i] = mSamples.get(fromIdx + i);
            }
            return data;
        }
    }
}
