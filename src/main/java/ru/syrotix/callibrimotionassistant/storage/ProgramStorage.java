/*
 * Serializes stimulation programs as JSON objects holding name, power, repeat flag and a stages
 * array, with each stage handed to StageStorage. CategoryStorage calls both methods for a
 * category's programs, and the key constants are shared by save and load so the two stay in step.
 */
package ru.syrotix.callibrimotionassistant.storage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;

public final class ProgramStorage {
    private static final String NameTag = "name";
    private static final String PowerTag = "power";
    private static final String IsRepeatedTag = "is_repeated";
    private static final String StagesTag = "stages";

    /**
     * The object is appended to programsJSONArray only after every field is set, so a
     * JSONException leaves the array unchanged and is only logged.
     */
    public static void putToCategoryProgramsJSONArray(JSONArray programsJSONArray, StimulationProgram stimulationProgram) {
        try {
            JSONObject programJSONObject = new JSONObject();
            programJSONObject.put(NameTag, stimulationProgram.name());
            programJSONObject.put(PowerTag, stimulationProgram.power());
            programJSONObject.put(IsRepeatedTag, stimulationProgram.isRepeated());
            JSONArray stagesJSONArray = new JSONArray();
            for (StimulationProgramStage stage : stimulationProgram.stages()) {
                StageStorage.putToProgramStagesJSONArray(stagesJSONArray, stage);
            }
            // A stage that StageStorage fails to write is missing from this array rather than
            // aborting the program.
            programJSONObject.put(StagesTag, stagesJSONArray);

            programsJSONArray.put(programJSONObject);
        } catch (JSONException e) {
            Log.e("ProgramStorage", String.format("Failed save program %s: %s", stimulationProgram.name(), e.getMessage()));
        }
    }

    public static List<StimulationProgram> getListFromCategoryProgramsJSONArray(JSONArray programsJSONArray) {
        final List<StimulationProgram> programs = new ArrayList<>();
        // Each element is read on its own; a malformed one is logged by index and skipped, and an
        // empty array gives an empty list.
        for (int programIndex = 0; programIndex < programsJSONArray.length(); programIndex++) {
            try {
                JSONObject programJSONObject = programsJSONArray.getJSONObject(programIndex);
                String name = programJSONObject.getString(NameTag);
                // getInt and getBoolean throw when the key is missing or its value cannot be read
                // as that type, which drops only this program.
                int power = programJSONObject.getInt(PowerTag);
                boolean isRepeated = programJSONObject.getBoolean(IsRepeatedTag);
                List<StimulationProgramStage> stimulationProgramStages = StageStorage.getListFromProgramStagesJSONArray(programJSONObject.getJSONArray(StagesTag));

                // Stages that failed to load were already skipped by StageStorage, so a program
                // can come back with fewer stages than were saved.
                programs.add(new StimulationProgram(name, power, isRepeated, stimulationProgramStages));
            } catch (JSONException e) {
                Log.e("ProgramStorage", String.format("Failed load program at index %d: %s", programIndex, e.getMessage()));
            }
        }
        return programs;
    }
}
