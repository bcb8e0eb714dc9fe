package ru.syrotix.callibrimotionassistant.program.messages;

/**
 * Carries only the name, and none of the stage's other parameters.
 */
public interface AddNewStageRequestMessage {
    /**
     * Интерфейс сообщения, запрашивающего добавление нового этапа
     */
    String newStageName();
}
