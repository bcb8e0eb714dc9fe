package ru.syrotix.callibrimotionassistant.program.messages;

/**
 * Сообщение запросит добавление новой программы
 */
public interface AddNewProgramRequestMessage {
    /**
     * Имя новой прогаммы
     */
    String newProgramName();
}
