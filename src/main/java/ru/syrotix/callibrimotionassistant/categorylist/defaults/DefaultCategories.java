/*
 * Defines the two built-in categories that CategoryList.resetToDefault puts into a fresh or
 * unreadable list. Each is a single static Category built from program constants in the defaults
 * package, so every reset and every list holding them shares these same objects.
 */
package ru.syrotix.callibrimotionassistant.categorylist.defaults;

import java.util.ArrayList;

import ru.syrotix.callibrimotionassistant.category.Category;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;

public final class DefaultCategories
{
    /**
     * Double-brace initialisation: an anonymous ArrayList subclass fills itself in an instance
     * initialiser. The seven common programs go in alphabetical order of field name, not the order
     * in which DefaultCommonPrograms declares them.
     */
    public final static Category Common = new Category("Общая", new ArrayList<StimulationProgram>()
    {{
        // Reading DefaultCommonPrograms here triggers its class initialisation, so its programs
        // exist before this list is built.
        add(DefaultCommonPrograms.Analgesia);
        add(DefaultCommonPrograms.Deep);
        add(DefaultCommonPrograms.Dynamic);
        add(DefaultCommonPrograms.HighFrequent);
        add(DefaultCommonPrograms.Relax);
        add(DefaultCommonPrograms.Synaps);
        add(DefaultCommonPrograms.Tonic);
    }});

    /**
     * Thirty programs: two single ones, then the numbered series, each group in ascending order,
     * which is the order this list hands to Category.
     */
    public final static Category Urology = new Category("Урология", new ArrayList<StimulationProgram>()
    {{
        add(DefaultUrologuPrograms.Tibial);
        add(DefaultUrologuPrograms.Intestines);
        add(DefaultUrologuPrograms.StressIncontinence1);
        add(DefaultUrologuPrograms.StressIncontinence2);
        add(DefaultUrologuPrograms.StressIncontinence3);
        add(DefaultUrologuPrograms.StressIncontinence4);
        add(DefaultUrologuPrograms.StressIncontinence5);
        add(DefaultUrologuPrograms.StressIncontinence6);
        add(DefaultUrologuPrograms.StressIncontinence7);
        add(DefaultUrologuPrograms.MixedIncontinence1);
        add(DefaultUrologuPrograms.MixedIncontinence2);
        add(DefaultUrologuPrograms.MixedIncontinence3);
        add(DefaultUrologuPrograms.MixedIncontinence4);
        add(DefaultUrologuPrograms.MixedIncontinence5);
        add(DefaultUrologuPrograms.UrgentIncontinence1);
        add(DefaultUrologuPrograms.UrgentIncontinence2);
        add(DefaultUrologuPrograms.UrgentIncontinence3);
        add(DefaultUrologuPrograms.FecalIncontinence1);
        add(DefaultUrologuPrograms.FecalIncontinence2);
        add(DefaultUrologuPrograms.FecalIncontinence3);
        add(DefaultUrologuPrograms.FecalIncontinence4);
        add(DefaultUrologuPrograms.FecalIncontinence5);
        add(DefaultUrologuPrograms.FecalIncontinence6);
        add(DefaultUrologuPrograms.FecalIncontinence7);
        add(DefaultUrologuPrograms.FecalIncontinence8);
        add(DefaultUrologuPrograms.FecalIncontinence9);
        add(DefaultUrologuPrograms.FecalIncontinence10);
        add(DefaultUrologuPrograms.FecalIncontinence11);
        add(DefaultUrologuPrograms.FecalIncontinence12);
        add(DefaultUrologuPrograms.FecalIncontinence13);
    }});
}
