package ru.syrotix.callibrimotionassistant.program.messages;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

/**
 * Identifies the program to remove by the StimulationProgram instance it returns.
 */
public interface RemoveProgramMessage {
    /**
     * Интерфейс сообщения об удалении текущей программы
     */
    StimulationProgram programToRemove();
}
