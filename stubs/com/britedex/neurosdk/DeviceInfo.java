// Stand-in for the device SDK: what the simulated scanner reports about one device on the air (no native library, no radio).
package com.britedex.neurosdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Built by DeviceEnumerator from the "neurosdk.devices" system property; read by Device.
 */
public class DeviceInfo {
    private final String mSerial;
    private final int mCharge;
    private final boolean mHasMems;
    private final List<ParameterName> mPacks;

    DeviceInfo(String serial, int charge, boolean hasMems, List<ParameterName> packs) {
        mSerial = serial;
        mCharge = charge;
        mHasMems = hasMems;
        mPacks = new ArrayList<>(packs);
    }

    String serial() {
        return mSerial;
    }

    int charge() {
        return mCharge;
    }

    boolean hasMems() {
        return mHasMems;
    }

    boolean hasPack(ParameterName name) {
        return mPacks.contains(name);
    }
}
