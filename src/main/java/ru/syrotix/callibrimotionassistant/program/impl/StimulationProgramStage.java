/*
 * Mutable model of one stimulation command: its name, timing, pulse parameters and repeat count.
 * StageBarController copies it with clone and scales the copy's amplitude before sending it for
 * execution.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

/**
 * Этап стимуляции
 * Модель параметров отдельно взятого фрагмента упражнения
 * (Команда на стимулятор)
 */
public final class StimulationProgramStage {
    /**
     * @name        Имя этапа
     * @duration    Длительность этапа (мс)
     * @pause       Длительность паузы (мс)
     * @frequency   Частота стимулирующих импульсов (Гц)
     * @amplitude   Амплитуда тока стимулятора  (мА)
     * @imp_width   Ширина импульса
     * @repeat_count Количество повторений
     */
    private String mName;
    private int mDuration;
    private int mPause;
    private int mFrequency;
    private int mAmplitude;
    private int mImpulseWidth;
    private int mRepeatCount;

    /**
     * Defaults are 1000 ms of stimulation, a 3000 ms pause, 15 Hz, 20 mA, width 100 and a single
     * repetition.
     */
    public StimulationProgramStage(final String name){
        mName = name;
        mDuration = 1000;
        mPause = 3000;
        mFrequency = 15;
        mAmplitude = 20;
        mImpulseWidth = 100;
        mRepeatCount = 1;
    }

    /**
     * Amplitude comes before frequency in the parameters, unlike the field order, so callers
     * passing two ints here must keep this order.
     */
    public StimulationProgramStage(final String name,
                                   final int duration,
                                   final int pause,
                                   final int amplitude,
                                   final int frequency,
                                   final int impulseWidth,
                                   final int repeatCount)
    {
        mName = name;
        mDuration = duration;
        mPause = pause;
        mFrequency = frequency;
        mAmplitude = amplitude;
        mImpulseWidth = impulseWidth;
        mRepeatCount = repeatCount;
    }

    @Override
    public StimulationProgramStage clone(){
        return new StimulationProgramStage(mName, mDuration, mPause, mAmplitude, mFrequency,
                mImpulseWidth, mRepeatCount);
    }

    public String getName(){
        return mName;
    }
    public int getDuration(){
        return mDuration;
    }
    public int getPause(){
        return mPause;
    }
    public int getFrequency(){
        return mFrequency;
    }
    public int getAmplitude(){
        return mAmplitude;
    }
    public int getImpulseWidth(){
        return mImpulseWidth;
    }
    public int getRepeatCount(){
        return mRepeatCount;
    }

    public void setName(final String name){
        mName = name;
    }
    public void setDuration(final int duration){
        mDuration = duration;
    }
    public void setPause(final int pause){
        mPause = pause;
    }
    public void setFrequency(final int frequency){
        mFrequency = frequency;
    }
    /**
     * StageBarController calls this only on a clone, to apply the power percentage.
     */
    public void setAmplitude(final int amplitude){
        mAmplitude = amplitude;
    }
    public void setImpulseWidth(final int impulseWidth){
        mImpulseWidth = impulseWidth;
    }
    public void setRepeatCount(final int repeatCount){
        mRepeatCount = repeatCount;
    }
}
