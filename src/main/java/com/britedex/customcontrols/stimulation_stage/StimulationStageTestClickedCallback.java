package com.britedex.customcontrols.stimulation_stage;

/**
 * Notified when a stage's test button is clicked; takes no arguments.
 */
public interface StimulationStageTestClickedCallback {
    public void onClicked();
}
