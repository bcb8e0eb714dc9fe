/*
 * One method per stage setting, each receiving that setting's new integer value.
 */
package com.britedex.customcontrols.stimulation_stage;

public interface StimulationStageChangedCallback {
    public void onFrequencyChanged(int newFrequency);
    public void onImpulseWidthChanged(int newImpulseWidth);
    public void onAmplitudeChanged(int newAmplitude);
    public void onDurationChanged(int newDuration);
    public void onPauseChanged(int newPause);
    public void onRepeatCountChanged(int newRepeatCount);
}
