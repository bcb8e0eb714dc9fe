/*
 * Wraps the SDK's StimulationParams and clamps amplitude, pulse width and frequency into fixed
 * inclusive ranges, both in the constructor and in each setter. Stimulus duration passes through
 * unchanged. The getters read back from the wrapped object, and GetStimulationParams returns that
 * same object, so changes made through it are not clamped by this class.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.util.Log;

import androidx.core.math.MathUtils;

import com.britedex.neurosdk.StimulationParams;

public class DeviceStimulationParams
{
    private StimulationParams mParams;

    /**
     * Example: an amplitude of 150 becomes 100, and 0 becomes 1.
     */
    public static final int STIMULATION_MINIMUM_AMPLITUDE_VALUE = 1;
    public static final int STIMULATION_MAXIMUM_AMPLITUDE_VALUE = 100;

    /**
     * Example: a pulse width of 10 becomes 20, and 500 becomes 460.
     */
    public static final int STIMULATION_MINIMUM_PULSE_WIDTH_VALUE = 20;
    public static final int STIMULATION_MAXIMUM_PULSE_WIDTH_VALUE = 460;

    /**
     * Example: a frequency of 0 becomes 1, and 250 becomes 200.
     */
    public static final int STIMULATION_MINIMUM_FREQUENCY_VALUE = 1;
    public static final int STIMULATION_MAXIMUM_FREQUENCY_VALUE = 200;


    public DeviceStimulationParams(int Amplitude, int PulseWidth, int Frequency, int stimulDuration )
    {
        int amplitude = MathUtils.clamp( Amplitude, STIMULATION_MINIMUM_AMPLITUDE_VALUE, STIMULATION_MAXIMUM_AMPLITUDE_VALUE );
        int pulseWidth = MathUtils.clamp( PulseWidth, STIMULATION_MINIMUM_PULSE_WIDTH_VALUE, STIMULATION_MAXIMUM_PULSE_WIDTH_VALUE );
        int frequency = MathUtils.clamp( Frequency, STIMULATION_MINIMUM_FREQUENCY_VALUE, STIMULATION_MAXIMUM_FREQUENCY_VALUE );

        mParams = new StimulationParams( amplitude, pulseWidth, frequency, stimulDuration );
    }

    public StimulationParams GetStimulationParams()
    {
        return mParams;
    }

    public int amplitude() { return mParams.amplitude(); }
    public int pulseWidth() { return mParams.pulseWidth(); }
    public int frequency() { return mParams.frequency(); }
    public int stimulusDuration() { return mParams.stimulusDuration(); }

    public void setAmplitude( int amplitude )
    {
        mParams.setAmplitude( MathUtils.clamp( amplitude, STIMULATION_MINIMUM_AMPLITUDE_VALUE, STIMULATION_MAXIMUM_AMPLITUDE_VALUE ) );
    }

    public void setPulseWidth( int pulseWidth )
    {
        mParams.setPulseWidth( MathUtils.clamp( pulseWidth, STIMULATION_MINIMUM_PULSE_WIDTH_VALUE, STIMULATION_MAXIMUM_PULSE_WIDTH_VALUE ) );
    }

    public void setFrequency( int frequency )
    {
        mParams.setFrequency( MathUtils.clamp( frequency, STIMULATION_MINIMUM_FREQUENCY_VALUE, STIMULATION_MAXIMUM_FREQUENCY_VALUE ) );
    }

    /**
     * Not clamped: every value, including zero or a negative number, is logged and passed on
     * unchanged.
     */
    public void setStimulusDuration( int stimulDuration )
    {
        Log.i("[DStimParams]","stimulDuration: "+stimulDuration);
        mParams.setStimulusDuration( stimulDuration );
    }
}
