/*
 * One scan hit: the device, signal strength, a timestamp in nanoseconds and the advertised record.
 */
package com.weltanex.bluetoothle;

public interface IScanResult {
    IBluetoothDevice getDevice();
    int getRssi();
    long getTimestampNanos();
    IScanRecord getScanRecord();
};
