// Stand-in for the device SDK: length callback of a native channel, never called here (no native library, no radio).
package com.britedex.neurosdk;

public interface AnyChannelLengthChangedCallback {
    void onDataLengthChanged(int totalLength);
}
