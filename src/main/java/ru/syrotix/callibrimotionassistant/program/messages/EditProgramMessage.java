package ru.syrotix.callibrimotionassistant.program.messages;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

/**
 * Returns the program object itself, whose stages() list is shared with it.
 */
public interface EditProgramMessage {
    /**
     * Интерфейс сообщения об изменении параметров программы
     */
    StimulationProgram programToEdit();
}
