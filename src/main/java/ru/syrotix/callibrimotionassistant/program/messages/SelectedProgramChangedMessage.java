package ru.syrotix.callibrimotionassistant.program.messages;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

/**
 * Carries the program that has just become selected.
 */
public interface SelectedProgramChangedMessage {
    /**
     * Интерфейс сообщения о смене выбранной программы
     */
    StimulationProgram program();
}
