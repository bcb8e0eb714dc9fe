/*
 * Interface whose single accessor returns a list of action strings.
 */
package ru.syrotix.callibrimotionassistant.device.message;

import java.util.List;

public interface RequestPermissionsMessage {
    List<String> actionStrings();
}
