/*
 * Holds the chosen program in a final field and returns it as given. Posting it makes
 * CategoryController open ProgramActivity.
 */
package ru.syrotix.callibrimotionassistant.category;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.messages.SelectedProgramChangedMessage;

public final class ProgramSelectedMessage implements SelectedProgramChangedMessage {
    private final StimulationProgram mProgram;

    public ProgramSelectedMessage(StimulationProgram program) {
        this.mProgram = program;
    }

    @Override
    public StimulationProgram program() {
        return mProgram;
    }
}
