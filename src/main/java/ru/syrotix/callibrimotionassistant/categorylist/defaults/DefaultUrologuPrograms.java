/*
 * Holds thirty ready-made StimulationProgram constants, each built once when the class is first
 * initialized, in the order written, and shared through public static final fields. Every program
 * gets a title string, the same 10 and false as its second and third arguments, and an ArrayList
 * of StimulationProgramStage objects filled by double-brace initialization. The stages are kept in
 * the order of the add calls. Several programs repeat another program's stage list value for value
 * under a different title, so editing one copy does not change its twin.
 */
package ru.syrotix.callibrimotionassistant.categorylist.defaults;

import java.util.ArrayList;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;

/**
 * All members are static, so nothing needs an instance; with no constructor declared, Java
 * supplies a public no-argument one.
 */
public class DefaultUrologuPrograms {
    /**
     * Each constant below follows this shape. The form new ArrayList<...>(){{ ... }} declares an
     * anonymous ArrayList subclass whose instance initializer runs the add calls right after
     * construction, so the list is already filled when it reaches the StimulationProgram
     * constructor. Each constant creates its own anonymous class. Because these are static fields,
     * none of those classes holds an enclosing instance.
     */
    public static final StimulationProgram Tibial = new StimulationProgram(
            "Тибиальная нейромодуляция",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                // Every stage takes a label and six ints, and the fourth int is 45 in every stage
                // of this file. This stage's values match MixedIncontinence2's single stage
                // exactly, and FecalIncontinence6 differs from it only in the last value, 40
                // instead of 120.
                add(new StimulationProgramStage("Этап 1", 5000, 10000, 45, 20, 200, 120));
            }}
    );
    public static final StimulationProgram Intestines = new StimulationProgram(
            "Кишечная стимуляция",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                // The second and third arguments are equal here (8000, 8000), as in the first
                // three stages of MixedIncontinence4.
                add(new StimulationProgramStage("Этап 1", 8000, 8000, 45, 8, 300, 40));
                // Added after Этап 1, so it follows it in the list.
                add(new StimulationProgramStage("Этап 2", 10000, 12000, 45, 12, 300, 30));
            }}
    );
    /**
     * StressIncontinence1 to 3 share 45, 50 and 200 and differ only in the other three values:
     * (3000, 6000, 200), (5000, 10000, 120) and (10000, 20000, 60). In each, the third argument is
     * double the second. FecalIncontinence1 to 3 repeat these three stages exactly.
     */
    public static final StimulationProgram StressIncontinence1 = new StimulationProgram(
            "Стрессовое недержание 1",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 3000, 6000, 45, 50, 200, 200));
            }}
    );
    public static final StimulationProgram StressIncontinence2 = new StimulationProgram(
            "Стрессовое недержание 2",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 10000, 45, 50, 200, 120));
            }}
    );
    public static final StimulationProgram StressIncontinence3 = new StimulationProgram(
            "Стрессовое недержание 3",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 20000, 45, 50, 200, 60));
            }}
    );
    /**
     * FecalIncontinence4 has an identical three-stage list. FecalIncontinence13 starts with the
     * same first stage but changes the other two.
     */
    public static final StimulationProgram StressIncontinence4 = new StimulationProgram(
            "Стрессовое недержание 4",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 12000, 45, 40, 300, 35));
                // Only the second argument (8000 vs 5000) and the fifth (35 vs 40) differ from
                // Этап 1.
                add(new StimulationProgramStage("Этап 2", 8000, 12000, 45, 35, 300, 30));
                add(new StimulationProgramStage("Этап 3", 8000, 12000, 45, 40, 300, 30));
            }}
    );
    /**
     * FecalIncontinence8 uses the same values except for the last, which is 140 instead of 40.
     */
    public static final StimulationProgram StressIncontinence5 = new StimulationProgram(
            "Стрессовое недержание 5",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 8000, 45, 30, 200, 40));
            }}
    );
    /**
     * FecalIncontinence9 repeats both stages exactly.
     */
    public static final StimulationProgram StressIncontinence6 = new StimulationProgram(
            "Стрессовое недержание 6",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 30, 450, 43));
                // Only the fifth argument (40 vs 30) and the sixth (300 vs 450) differ from Этап
                // 1.
                add(new StimulationProgramStage("Этап 2", 6000, 15000, 45, 40, 300, 43));
            }}
    );
    /**
     * The same single stage appears in FecalIncontinence12.
     */
    public static final StimulationProgram StressIncontinence7 = new StimulationProgram(
            "Стрессовое недержание 7",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 40, 200, 85));
            }}
    );
    /**
     * MixedIncontinence1 to 3 mirror StressIncontinence1 to 3, with 20 as the fifth argument
     * instead of 50. MixedIncontinence1 also equals FecalIncontinence5.
     */
    public static final StimulationProgram MixedIncontinence1 = new StimulationProgram(
            "Смешанное недержание 1",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 3000, 6000, 45, 20, 200, 200));
            }}
    );
    public static final StimulationProgram MixedIncontinence2 = new StimulationProgram(
            "Смешанное недержание 2",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 10000, 45, 20, 200, 120));
            }}
    );
    /**
     * FecalIncontinence7 matches this stage except for the last value, which is 20 instead of 60.
     */
    public static final StimulationProgram MixedIncontinence3 = new StimulationProgram(
            "Смешанное недержание 3",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 20000, 45, 20, 200, 60));
            }}
    );
    /**
     * This is the longest list here, with five stages, and FecalIncontinence10 repeats it exactly.
     * The fifth argument rises 3, 10, 20, 30, 40 across the stages.
     */
    public static final StimulationProgram MixedIncontinence4 = new StimulationProgram(
            "Смешанное недержание 4",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 4000, 4000, 45, 3, 250, 22));
                add(new StimulationProgramStage("Этап 2", 4000, 4000, 45, 10, 250, 75));
                add(new StimulationProgramStage("Этап 3", 4000, 4000, 45, 20, 250, 38));
                // From this stage on, the third argument becomes 6000 and the sixth drops from 250
                // to 200.
                add(new StimulationProgramStage("Этап 4", 4000, 6000, 45, 30, 200, 30));
                add(new StimulationProgramStage("Этап 5", 4000, 6000, 45, 40, 200, 22));
            }}
    );
    /**
     * FecalIncontinence11 repeats these three stages exactly.
     */
    public static final StimulationProgram MixedIncontinence5 = new StimulationProgram(
            "Смешанное недержание 5",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 12, 400, 30));
                // The third argument is 0 here, unlike in the stages around it.
                // UrgentIncontinence1 and 2 and FecalIncontinence11's second stage also pass 0 in
                // that position.
                add(new StimulationProgramStage("Этап 2", 10000, 0, 45, 10, 200, 60));
                add(new StimulationProgramStage("Этап 3", 5000, 12000, 45, 35, 300, 35));
            }}
    );
    /**
     * UrgentIncontinence1 and 2 differ only in the fifth argument, 180 vs 250.
     */
    public static final StimulationProgram UrgentIncontinence1 = new StimulationProgram(
            "Ургентное недержание 1",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 0, 45, 10, 180, 180));
            }}
    );
    public static final StimulationProgram UrgentIncontinence2 = new StimulationProgram(
            "Ургентное недержание 2",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 0, 45, 10, 250, 180));
            }}
    );
    public static final StimulationProgram UrgentIncontinence3 = new StimulationProgram(
            "Ургентное недержание 3",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                // UrgentIncontinence3 is the only program in its group with a nonzero third
                // argument.
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 10, 350, 30));
            }}
    );
    /**
     * Same stage as StressIncontinence1.
     */
    public static final StimulationProgram FecalIncontinence1 = new StimulationProgram(
            "Фекальное недержание 1",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 3000, 6000, 45, 50, 200, 200));
            }}
    );
    public static final StimulationProgram FecalIncontinence2 = new StimulationProgram(
            "Фекальное недержание 2",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 10000, 45, 50, 200, 120));
            }}
    );
    public static final StimulationProgram FecalIncontinence3 = new StimulationProgram(
            "Фекальное недержание 3",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 20000, 45, 50, 200, 60));
            }}
    );
    /**
     * Same three stages as StressIncontinence4, in the same order.
     */
    public static final StimulationProgram FecalIncontinence4 = new StimulationProgram(
            "Фекальное недержание 4",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 12000, 45, 40, 300, 35));
                add(new StimulationProgramStage("Этап 2", 8000, 12000, 45, 35, 300, 30));
                add(new StimulationProgramStage("Этап 3", 8000, 12000, 45, 40, 300, 30));
            }}
    );
    /**
     * Same stage as MixedIncontinence1. Its title differs from FecalIncontinence1 only in the
     * fifth argument, 20 instead of 50.
     */
    public static final StimulationProgram FecalIncontinence5 = new StimulationProgram(
            "Фекальное недержание 5",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 3000, 6000, 45, 20, 200, 200));
            }}
    );
    /**
     * This and Tibial differ only in the last argument (40 vs 120).
     */
    public static final StimulationProgram FecalIncontinence6 = new StimulationProgram(
            "Фекальное недержание 6",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 10000, 45, 20, 200, 40));
            }}
    );
    public static final StimulationProgram FecalIncontinence7 = new StimulationProgram(
            "Фекальное недержание 7",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 10000, 20000, 45, 20, 200, 20));
            }}
    );
    /**
     * Compared with StressIncontinence5, only the last value changes, from 40 to 140.
     */
    public static final StimulationProgram FecalIncontinence8 = new StimulationProgram(
            "Фекальное недержание 8",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 8000, 45, 30, 200, 140));
            }}
    );
    public static final StimulationProgram FecalIncontinence9 = new StimulationProgram(
            "Фекальное недержание 9",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 30, 450, 43));
                add(new StimulationProgramStage("Этап 2", 6000, 15000, 45, 40, 300, 43));
            }}
    );
    /**
     * Same five stages as MixedIncontinence4. A change to one list must be made in both if they
     * are meant to stay alike.
     */
    public static final StimulationProgram FecalIncontinence10 = new StimulationProgram(
            "Фекальное недержание 10",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 4000, 4000, 45, 3, 250, 22));
                add(new StimulationProgramStage("Этап 2", 4000, 4000, 45, 10, 250, 75));
                add(new StimulationProgramStage("Этап 3", 4000, 4000, 45, 20, 250, 38));
                add(new StimulationProgramStage("Этап 4", 4000, 6000, 45, 30, 200, 30));
                add(new StimulationProgramStage("Этап 5", 4000, 6000, 45, 40, 200, 22));
            }}
    );
    /**
     * Same stages as MixedIncontinence5, including the 0 third argument in Этап 2.
     */
    public static final StimulationProgram FecalIncontinence11 = new StimulationProgram(
            "Фекальное недержание 11",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 12, 400, 30));
                add(new StimulationProgramStage("Этап 2", 10000, 0, 45, 10, 200, 60));
                add(new StimulationProgramStage("Этап 3", 5000, 12000, 45, 35, 300, 35));
            }}
    );
    public static final StimulationProgram FecalIncontinence12 = new StimulationProgram(
            "Фекальное недержание 12",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 6000, 15000, 45, 40, 200, 85));
            }}
    );
    /**
     * The first stage equals Этап 1 of StressIncontinence4. The later stages move the sixth
     * argument up to 400 and 450 while the fifth falls from 40 to 35 to 30.
     */
    public static final StimulationProgram FecalIncontinence13 = new StimulationProgram(
            "Фекальное недержание 13",
            10,
            false,
            new ArrayList<StimulationProgramStage>(){{
                add(new StimulationProgramStage("Этап 1", 5000, 12000, 45, 40, 300, 35));
                add(new StimulationProgramStage("Этап 2", 6000, 12000, 45, 35, 400, 33));
                // This is the last constant in the class, so it is the last one built during
                // static initialization.
                add(new StimulationProgramStage("Этап 3", 5000, 12000, 45, 30, 450, 35));
            }}
    );
}
