// Stand-in for the device SDK: stimulation parameter pack of the simulated stimulator (no native library, no radio).
package com.britedex.neurosdk;

/**
 * Plain mutable values; amplitude, pulse width and frequency in device units, stimulus duration in
 * milliseconds (0 = until stopped). No range checks.
 */
public class StimulationParams {
    private int mAmplitude;
    private int mPulseWidth;
    private int mFrequency;
    private int mStimulusDuration;

    public StimulationParams(int amplitude, int pulseWidth, int frequency, int stimulusDuration) {
        mAmplitude = amplitude;
        mPulseWidth = pulseWidth;
        mFrequency = frequency;
        mStimulusDuration = stimulusDuration;
    }

    public int amplitude() {
        return mAmplitude;
    }

    public int pulseWidth() {
        return mPulseWidth;
    }

    public int frequency() {
        return mFrequency;
    }

    public int stimulusDuration() {
        return mStimulusDuration;
    }

    public void setAmplitude(int amplitude) {
        mAmplitude = amplitude;
    }

    public void setPulseWidth(int pulseWidth) {
        mPulseWidth = pulseWidth;
    }

    public void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public void setStimulusDuration(int stimulusDuration) {
        mStimulusDuration = stimulusDuration;
    }
}
