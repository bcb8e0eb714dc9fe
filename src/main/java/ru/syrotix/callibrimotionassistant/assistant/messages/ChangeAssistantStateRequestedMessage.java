/*
 * Event whose isAssistantEnabled gives the requested assistant on/off state.
 */
package ru.syrotix.callibrimotionassistant.assistant.messages;

public interface ChangeAssistantStateRequestedMessage {
    boolean isAssistantEnabled();
}
