// Stand-in for the device SDK: callback for simulated device notifications (no native library, no radio).
package com.britedex.neurosdk;

public interface INotificationCallback<T> {
    void onNotify(Object sender, T data);
}
