/*
 * Holds a program's name, power, repeat flag and ordered stage list, all changeable through
 * setters.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

import java.util.ArrayList;
import java.util.List;

public final class StimulationProgram {
    /**
     * Программа - последовательность этапов
     * @name      Имя программы
     * @isCycled  Зацикленность программы
     */

    /** Список этапов */
    private List<StimulationProgramStage> mStageList;

    /** Имя программы */
    private String mName;

    /** Зацикленность программы */
    private boolean mIsCycled;

    /** Сила */
    private int mProgramPower;

    /**
     * Starts with its own empty, growable stage list.
     */
    public StimulationProgram(String name, int power, boolean isCycled){
        mStageList = new ArrayList<>();
        mName = name;
        mProgramPower = power;
        mIsCycled = isCycled;
    }

    public StimulationProgram(final String name,
                              final int power,
                              final boolean isCycled,
                              final List<StimulationProgramStage> stages)
    {
        // Keeps the caller's list object itself, so later changes through either reference are
        // seen by both.
        mStageList = stages;
        mName = name;
        mProgramPower = power;
        mIsCycled = isCycled;
    }

    public void setPower(int power){
        mProgramPower = power;
    }

    public int power(){
        return mProgramPower;
    }

    /** Получить имя программы */
    public String name(){
        return mName;
    }

    public void setName(final String name){
        mName = name;
    }
    /** Проверить зациклена ли программа */
    public boolean isRepeated(){
        return mIsCycled;
    }
    /** Установить флаг зацикленности */
    public void setRepeat(boolean cycled){
        mIsCycled = cycled;
    }
    /** Получить последовательность этапов программы */
    public List<StimulationProgramStage> stages(){
        // Returns the live list, not a copy; edits to it change the program.
        return mStageList;
    }
}
