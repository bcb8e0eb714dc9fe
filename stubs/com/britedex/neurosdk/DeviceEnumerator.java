// Stand-in for the device SDK: simulates a BLE scan for stimulators (no native library, no radio).
package com.britedex.neurosdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Which devices are on the air comes from the system property "neurosdk.devices", read again on
 * every scan so a test can change it. Format: devices separated by ';', each
 * "serial/charge/features", where charge is in percent and features is a '+'-separated subset of
 * mems (MEMS channel), stim (StimulatorParamPack), ma (MotionAssistantParamPack) and
 * state (StimulatorAndMAState). Malformed entries and unknown features are skipped; an empty
 * value means no device. Default: "310045/85/mems+stim+ma+state". Device.connect() reads the same
 * property: the link comes up only for a device that is on the air at that moment.
 *
 * The first scan runs 150 ms after creation, then one every second until close(). Each scan
 * replaces the list and notifies deviceListChanged (data null) on the scan thread.
 */
public class DeviceEnumerator {
    static final String DEVICES_PROPERTY = "neurosdk.devices";
    static final String DEFAULT_DEVICES = "310045/85/mems+stim+ma+state";
    private static final long FIRST_SCAN_MS = 150;
    private static final long SCAN_PERIOD_MS = 1000;

    public final SubscribersNotifier<Void> deviceListChanged = new SubscribersNotifier<>();

    private final List<DeviceInfo> mDevices = new ArrayList<>();
    private final Thread mScanThread;
    private volatile boolean mClosed;

    /**
     * Throws IllegalStateException when the Bluetooth adapter is missing or off, as the scan
     * cannot start.
     */
    public DeviceEnumerator(Context context, DeviceType type) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new IllegalStateException("Bluetooth adapter is missing or off, cannot start scan");
        }
        mScanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long delay = FIRST_SCAN_MS;
                while (!mClosed) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (mClosed) {
                        return;
                    }
                    List<DeviceInfo> found = parse(System.getProperty(DEVICES_PROPERTY, DEFAULT_DEVICES));
                    synchronized (mDevices) {
                        mDevices.clear();
                        mDevices.addAll(found);
                    }
                    deviceListChanged.sendNotification(DeviceEnumerator.this, null);
                    delay = SCAN_PERIOD_MS;
                }
            }
        }, "neurosdk-scan");
        mScanThread.setDaemon(true);
        mScanThread.start();
    }

    public List<DeviceInfo> devices() {
        synchronized (mDevices) {
            return new ArrayList<>(mDevices);
        }
    }

    public Device createDevice(DeviceInfo info) {
        return new Device(info);
    }

    public void close() {
        mClosed = true;
        mScanThread.interrupt();
    }

    static boolean isOnAir(String serial) {
        for (DeviceInfo info : parse(System.getProperty(DEVICES_PROPERTY, DEFAULT_DEVICES))) {
            if (info.serial().equals(serial)) {
                return true;
            }
        }
        return false;
    }

    private static List<DeviceInfo> parse(String spec) {
        List<DeviceInfo> result = new ArrayList<>();
        for (String entry : spec.split(";")) {
            String[] parts = entry.trim().split("/", -1);
            if (parts.length != 3 || parts[0].trim().isEmpty()) {
                continue;
            }
            int charge;
            try {
                charge = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            boolean hasMems = false;
            List<ParameterName> packs = new ArrayList<>();
            for (String feature : parts[2].split("\\+")) {
                feature = feature.trim();
                if (feature.equals("mems")) {
                    hasMems = true;
                } else if (feature.equals("stim")) {
                    packs.add(ParameterName.StimulatorParamPack);
                } else if (feature.equals("ma")) {
                    packs.add(ParameterName.MotionAssistantParamPack);
                } else if (feature.equals("state")) {
                    packs.add(ParameterName.StimulatorAndMAState);
                }
            }
            result.add(new DeviceInfo(parts[0].trim(), charge, hasMems, packs));
        }
        return result;
    }
}
