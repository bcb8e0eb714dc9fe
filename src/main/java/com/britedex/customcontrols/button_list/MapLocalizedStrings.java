/*
 * A fixed lookup from Cyrillic display names to string resource ids, filled once by a static
 * initializer the first time the class is used. ButtonsListView uses it to replace an item's name
 * with the localized resource text. Names with no entry keep their original text.
 */
package com.britedex.customcontrols.button_list;

import com.britedex.customcontrols.R;

import java.util.HashMap;
import java.util.Map;

public final class MapLocalizedStrings {
    /**
     * The map is public and mutable, so any caller may add or overwrite entries, and later lookups
     * see the change. Keys match only by exact, case-sensitive string equality.
     */
    public static final Map<String, Integer> MapStrings = new HashMap<>();

    static {
        // Each put pairs one name with one resource id. If a key were repeated, HashMap would keep
        // only the last id and silently drop the earlier one.
        MapStrings.put("Анальгезия",  R.string.analgesia);
        MapStrings.put("Общая",  R.string.general);
        MapStrings.put("Урология",  R.string.urology);
        MapStrings.put("Тибиальная нейромодуляция",  R.string.tibial_neuromodulation);
        MapStrings.put("Кишечная стимуляция",  R.string.intestinal_stimulation);
        MapStrings.put("Синапс",  R.string.synapsis);
        MapStrings.put("Динамическая",  R.string.dynamic);
        MapStrings.put("Высокочастотная",  R.string.high_frequency);
        MapStrings.put("Тонизирующая",  R.string.toning);
        MapStrings.put("Глубокая",  R.string.deep);
        MapStrings.put("Релакс",  R.string.relax);
        // In the numbered series each key maps to the resource with the same number, for example
        // the key ending in 3 gets the resource ending in 3. The number is part of the key, so the
        // space before it must match exactly.
        MapStrings.put("Стрессовое недержание 1",  R.string.stress_incontinence_1);
        MapStrings.put("Стрессовое недержание 2",  R.string.stress_incontinence_2);
        MapStrings.put("Стрессовое недержание 3",  R.string.stress_incontinence_3);
        MapStrings.put("Стрессовое недержание 4",  R.string.stress_incontinence_4);
        MapStrings.put("Стрессовое недержание 5",  R.string.stress_incontinence_5);
        MapStrings.put("Стрессовое недержание 6",  R.string.stress_incontinence_6);
        MapStrings.put("Стрессовое недержание 7",  R.string.stress_incontinence_7);
        MapStrings.put("Смешанное недержание 1",  R.string.mixed_incontinence_1);
        MapStrings.put("Смешанное недержание 2",  R.string.mixed_incontinence_2);
        MapStrings.put("Смешанное недержание 3",  R.string.mixed_incontinence_3);
        MapStrings.put("Смешанное недержание 4",  R.string.mixed_incontinence_4);
        MapStrings.put("Смешанное недержание 5",  R.string.mixed_incontinence_5);
        MapStrings.put("Ургентное недержание 1",  R.string.urgent_incontinence_1);
        MapStrings.put("Ургентное недержание 2",  R.string.urgent_incontinence_2);
        MapStrings.put("Ургентное недержание 3",  R.string.urgent_incontinence_3);
        // This series runs from 1 through 13. Adding a fourteenth needs both a new key here and a
        // matching string resource.
        MapStrings.put("Фекальное недержание 1",  R.string.fecal_incontinence_1);
        MapStrings.put("Фекальное недержание 2",  R.string.fecal_incontinence_2);
        MapStrings.put("Фекальное недержание 3",  R.string.fecal_incontinence_3);
        MapStrings.put("Фекальное недержание 4",  R.string.fecal_incontinence_4);
        MapStrings.put("Фекальное недержание 5",  R.string.fecal_incontinence_5);
        MapStrings.put("Фекальное недержание 6",  R.string.fecal_incontinence_6);
        MapStrings.put("Фекальное недержание 7",  R.string.fecal_incontinence_7);
        MapStrings.put("Фекальное недержание 8",  R.string.fecal_incontinence_8);
        MapStrings.put("Фекальное недержание 9",  R.string.fecal_incontinence_9);
        MapStrings.put("Фекальное недержание 10",  R.string.fecal_incontinence_10);
        MapStrings.put("Фекальное недержание 11",  R.string.fecal_incontinence_11);
        MapStrings.put("Фекальное недержание 12",  R.string.fecal_incontinence_12);
        MapStrings.put("Фекальное недержание 13",  R.string.fecal_incontinence_13);
        // The stage keys cover 1 to 9 only, so a tenth stage name finds no entry and is displayed
        // exactly as given.
        MapStrings.put("Этап 1",  R.string.stage_1);
        MapStrings.put("Этап 2",  R.string.stage_2);
        MapStrings.put("Этап 3",  R.string.stage_3);
        MapStrings.put("Этап 4",  R.string.stage_4);
        MapStrings.put("Этап 5",  R.string.stage_5);
        MapStrings.put("Этап 6",  R.string.stage_6);
        MapStrings.put("Этап 7",  R.string.stage_7);
        MapStrings.put("Этап 8",  R.string.stage_8);
        MapStrings.put("Этап 9",  R.string.stage_9);
    }
}
