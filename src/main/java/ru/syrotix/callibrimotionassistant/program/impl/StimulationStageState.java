/*
 * Phase reported by a running stage; Pause turns its bar to the accent colour.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

public enum StimulationStageState {
    Stimulation,
    Pause
}
