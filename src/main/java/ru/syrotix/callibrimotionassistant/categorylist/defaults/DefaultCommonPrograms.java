/*
 * Declares the built-in common stimulation programs as shared static constants, each a named
 * StimulationProgram with a number, a false flag and an ordered list of StimulationProgramStage
 * objects. Stages are numbered from "Этап 1" upward in list order, and their seven positional
 * arguments go straight to the stage constructor; every stage here passes 100 as the sixth.
 * DefaultCategories collects all seven programs into its common category.
 */
package ru.syrotix.callibrimotionassistant.categorylist.defaults;

import java.util.ArrayList;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;

public final class DefaultCommonPrograms
{
    /**
     * The only single-stage program, and the only one whose last stage argument is 5 instead of 1.
     */
    public final static StimulationProgram Relax = new StimulationProgram("Релакс", 50, false, new ArrayList<StimulationProgramStage>()
    {{
        add(new StimulationProgramStage("Этап 1", 30000, 30000, 25, 3, 100, 5));
    }});

    public final static StimulationProgram Synaps = new StimulationProgram("Синапс", 50, false, new ArrayList<StimulationProgramStage>()
    {{
        // Across the four stages the first argument falls from 30000 to 10000 while the fifth
        // rises 3, 5, 10, 20.
        add(new StimulationProgramStage("Этап 1", 30000, 20000, 25, 3, 100, 1));
        add(new StimulationProgramStage("Этап 2", 20000, 20000, 25, 5, 100, 1));
        add(new StimulationProgramStage("Этап 3", 15000, 20000, 25, 10, 100, 1));
        add(new StimulationProgramStage("Этап 4", 10000, 60000, 25, 20, 100, 1));
    }});

    public final static StimulationProgram Dynamic = new StimulationProgram("Динамическая", 50, false, new ArrayList<StimulationProgramStage>()
    {{
        add(new StimulationProgramStage("Этап 1", 15000, 15000, 20, 3, 100, 1));
        add(new StimulationProgramStage("Этап 2", 15000, 15000, 25, 3, 100, 1));
        add(new StimulationProgramStage("Этап 3", 10000, 15000, 25, 5, 100, 1));
        // The fifth argument peaks at 15 in stage 4, then drops back to 3 in stage 5.
        add(new StimulationProgramStage("Этап 4", 15000, 15000, 20, 15, 100, 1));
        add(new StimulationProgramStage("Этап 5", 15000, 15000, 20, 3, 100, 1));
        add(new StimulationProgramStage("Этап 6", 10000, 30000, 20, 6, 100, 1));
    }});

    public final static StimulationProgram HighFrequent = new StimulationProgram("Высокочастотная", 50, false, new ArrayList<StimulationProgramStage>()
    {{
        add(new StimulationProgramStage("Этап 1", 15000, 5000, 20, 15, 100, 1));
        add(new StimulationProgramStage("Этап 2", 15000, 15000, 25, 15, 100, 1));
        add(new StimulationProgramStage("Этап 3", 10000, 15000, 20, 20, 100, 1));
    }});

    public final static StimulationProgram Tonic = new StimulationProgram("Тонизирующая", 50, false, new ArrayList<StimulationProgramStage>()
    {{
        // The fifth argument climbs 3, 6, 10, 15, 20 across the five stages.
        add(new StimulationProgramStage("Этап 1", 15000, 15000, 20, 3, 100, 1));
        add(new StimulationProgramStage("Этап 2", 15000, 15000, 25, 6, 100, 1));
        add(new StimulationProgramStage("Этап 3", 10000, 15000, 25, 10, 100, 1));
        add(new StimulationProgramStage("Этап 4", 10000, 15000, 20, 15, 100, 1));
        add(new StimulationProgramStage("Этап 5", 10000, 30000, 20, 20, 100, 1));
    }});

    /**
     * Passes 70 rather than the 50 used by the programs above; every stage has first argument
     * 5000, and the fourth goes 40, 45, 50, 45, 40.
     */
    public final static StimulationProgram Deep = new StimulationProgram("Глубокая", 70,  false, new ArrayList<StimulationProgramStage>()
    {{
        add(new StimulationProgramStage("Этап 1", 5000, 10000, 40, 3, 100, 1));
        add(new StimulationProgramStage("Этап 2", 5000, 10000, 45, 3, 100, 1));
        add(new StimulationProgramStage("Этап 3", 5000, 15000, 50, 3, 100, 1));
        add(new StimulationProgramStage("Этап 4", 5000, 10000, 45, 3, 100, 1));
        add(new StimulationProgramStage("Этап 5", 5000, 60000, 40, 3, 100, 1));
    }});

    /**
     * Passes 80 and has eight stages, all with second argument 2000 and fourth argument 6, while
     * the fifth moves among 100, 150 and 200.
     */
    public final static StimulationProgram Analgesia = new StimulationProgram("Анальгезия", 80, false, new ArrayList<StimulationProgramStage>()
    {{
        add(new StimulationProgramStage("Этап 1", 5000, 2000, 6, 100, 100, 1));
        add(new StimulationProgramStage("Этап 2", 7000, 2000, 6, 150, 100, 1));
        add(new StimulationProgramStage("Этап 3", 8000, 2000, 6, 200, 100, 1));
        add(new StimulationProgramStage("Этап 4", 10000, 2000, 6, 100, 100, 1));
        add(new StimulationProgramStage("Этап 5", 7000, 2000, 6, 200, 100, 1));
        add(new StimulationProgramStage("Этап 6", 8000, 2000, 6, 150, 100, 1));
        add(new StimulationProgramStage("Этап 7", 5000, 2000, 6, 200, 100, 1));
        add(new StimulationProgramStage("Этап 8", 10000, 2000, 6, 150, 100, 1));
    }});
}
