package com.britedex.customcontrols.stimulation_stage;

/**
 * Notified when a stage's remove button is clicked; takes no arguments.
 */
public interface StimulationStageRemoveClickedCallback {
    public void onClicked();
}
