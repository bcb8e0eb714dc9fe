/*
 * Passes Android GATT callbacks on to native code. Each event override forwards its arguments to a
 * static native method of the same name, together with an opaque native pointer held since
 * construction. The incoming BluetoothGatt is not forwarded, so native code can tell connections
 * apart only by that pointer. When the object is garbage-collected, finalize asks native code to
 * release the link.
 */
package com.weltanex.bluetoothle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class BleGattCallback extends BluetoothGattCallback {
    /**
     * An opaque handle supplied by native code. Java never reads or changes it and only passes it
     * back.
     */
    private final long mNativeCallbackPtr;

    public BleGattCallback(long nativeCallbackPtr) {
        mNativeCallbackPtr = nativeCallbackPtr;
    }

    /**
     * The garbage collector runs finalize at most once per object, so the link is released once,
     * at an unpredictable time after the last reference is gone.
     */
    @Override
    public void finalize() {
        destroyNativeCallbackLink(mNativeCallbackPtr);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(mNativeCallbackPtr, characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        onConnectionStateChange(mNativeCallbackPtr, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        onServicesDiscovered(mNativeCallbackPtr, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onCharacteristicRead(mNativeCallbackPtr, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onCharacteristicWrite(mNativeCallbackPtr, characteristic, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        onDescriptorWrite(mNativeCallbackPtr, descriptor, status);
    }

    /**
     * These are static overloads of the instance callbacks, told apart from them by the leading
     * long parameter.
     */
    private static native void destroyNativeCallbackLink(long nativeCallbackPtr);
    private static native void onCharacteristicChanged(long nativeCallbackPtr, BluetoothGattCharacteristic characteristic);
    private static native void onConnectionStateChange(long nativeCallbackPtr, int status, int newState);
    private static native void onServicesDiscovered(long nativeCallbackPtr, int status);
    private static native void onCharacteristicRead(long nativeCallbackPtr, BluetoothGattCharacteristic characteristic, int status);
    private static native void onCharacteristicWrite(long nativeCallbackPtr, BluetoothGattCharacteristic characteristic, int status);
    private static native void onDescriptorWrite(long nativeCallbackPtr, BluetoothGattDescriptor descriptor, int status);
};
