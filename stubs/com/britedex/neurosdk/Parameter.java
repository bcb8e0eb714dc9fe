// Stand-in for the device SDK: names one parameter of a simulated device (no native library, no radio).
package com.britedex.neurosdk;

public class Parameter {
    private final ParameterName mName;

    Parameter(ParameterName name) {
        mName = name;
    }

    public ParameterName getName() {
        return mName;
    }
}
