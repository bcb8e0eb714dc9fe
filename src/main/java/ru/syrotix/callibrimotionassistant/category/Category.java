/*
 * Named, mutable group of stimulation programs. The name can be changed in place, and programs()
 * hands out the list itself, so callers that add or remove programs change the category directly.
 */
package ru.syrotix.callibrimotionassistant.category;

import java.util.ArrayList;
import java.util.List;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

public final class Category {
    private String mName;
    private final List<StimulationProgram> mProgramList;

    public Category(String name) {
        this.mName = name;
        this.mProgramList = new ArrayList<>();
    }

    /**
     * Keeps the given list reference as is, so changes made through it show up in programs().
     */
    public Category(String name, List<StimulationProgram> programList) {
        this.mName = name;
        this.mProgramList = programList;
    }

    public String name() {
        return mName;
    }

    public List<StimulationProgram> programs() {
        return mProgramList;
    }

    public void setName(String newName) {
        mName = newName;
    }
}
