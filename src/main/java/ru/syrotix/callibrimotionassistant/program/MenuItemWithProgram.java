/*
 * Lets a menu item be told which program it acts on.
 */
package ru.syrotix.callibrimotionassistant.program;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

interface MenuItemWithProgram {
    void setProgram(StimulationProgram program);
}
