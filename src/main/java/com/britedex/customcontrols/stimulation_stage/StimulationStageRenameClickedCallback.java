package com.britedex.customcontrols.stimulation_stage;

/**
 * Notified when a stage's rename button is clicked; takes no arguments.
 */
public interface StimulationStageRenameClickedCallback {
    public void onClicked();
}
