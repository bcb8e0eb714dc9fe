/*
 * Pairs the stimulator state with the MA state, each NoParams, Disabled or Enabled; the
 * constructor sets both, and the shown code only reads them afterwards.
 */
package com.britedex.neurosdk;

public final class StimulatorDeviceState {

    public StimulatorDeviceState(State stimulatorState, State maState) {
        mStimulatorState = stimulatorState;
        mMAState = maState;
    }

    public State stimulatorState() {
        return mStimulatorState;
    }
    public State maState() {
        return mMAState;
    }

    public enum State {
        NoParams,
        Disabled,
        Enabled
    }

    private State mStimulatorState;
    private State mMAState;
}
