package com.weltanex.bluetoothle;

/**
 * The device a scan result points to; the native side reads it, so no member is called here.
 */
public interface IBluetoothDevice {
}
