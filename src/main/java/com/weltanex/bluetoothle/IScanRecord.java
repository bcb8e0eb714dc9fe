/*
 * Getters for the data advertised in one scan: service UUIDs, manufacturer-specific data and the
 * device name.
 */
package com.weltanex.bluetoothle;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public interface IScanRecord {
    List<ParcelUuid> getServiceUuids();
    SparseArray<byte[]> getManufacturerSpecificData();
    String getDeviceName();
};
