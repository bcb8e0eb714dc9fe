/*
 * Writes and reads single program stages as flat JSON objects of name plus six integers:
 * amplitude, pulse width, frequency, duration, pause and repeat count. ProgramStorage uses both
 * methods for a program's stages array; each failure is logged and affects only the one stage
 * involved.
 */
package ru.syrotix.callibrimotionassistant.storage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;

public class StageStorage {
    private static final String NameTag = "name";
    private static final String AmplitudeTag = "amplitude";
    private static final String ImpulseWidthTag = "pulse_width";
    private static final String FrequencyTag = "frequency";
    private static final String DurationTag = "duration";
    private static final String PauseTag = "pause";
    private static final String RepeatsTag = "repeats";

    /**
     * The object is appended only after all seven fields are set, so a JSONException adds nothing
     * to stagesJSONArray.
     */
    public static void putToProgramStagesJSONArray(JSONArray stagesJSONArray, StimulationProgramStage stage) {
        try {
            JSONObject stageJSONObject = new JSONObject();
            stageJSONObject.put(NameTag, stage.getName());
            stageJSONObject.put(AmplitudeTag, stage.getAmplitude());
            // The value from getImpulseWidth is stored under the key "pulse_width"; save and load
            // use the same constant, so files round-trip.
            stageJSONObject.put(ImpulseWidthTag, stage.getImpulseWidth());
            stageJSONObject.put(FrequencyTag, stage.getFrequency());
            stageJSONObject.put(DurationTag, stage.getDuration());
            stageJSONObject.put(PauseTag, stage.getPause());
            stageJSONObject.put(RepeatsTag, stage.getRepeatCount());

            stagesJSONArray.put(stageJSONObject);
        } catch (JSONException e) {
            Log.e("StageStorage", String.format("Failed save stage %s: %s", stage.getName(), e.getMessage()));
        }
    }

    public static List<StimulationProgramStage> getListFromProgramStagesJSONArray(JSONArray stagesJSONArray) {
        final List<StimulationProgramStage> stages = new ArrayList<>();
        // Each element is parsed on its own; one that is not an object or lacks any of the seven
        // keys is logged by index and skipped.
        for (int stageIndex = 0; stageIndex < stagesJSONArray.length(); stageIndex++) {
            try {
                JSONObject stageJSONObject = stagesJSONArray.getJSONObject(stageIndex);
                String stageName = stageJSONObject.getString(NameTag);
                int amplitude = stageJSONObject.getInt(AmplitudeTag);
                int impulseWidth = stageJSONObject.getInt(ImpulseWidthTag);
                int frequency = stageJSONObject.getInt(FrequencyTag);
                int duration = stageJSONObject.getInt(DurationTag);
                int pause = stageJSONObject.getInt(PauseTag);
                int repeats = stageJSONObject.getInt(RepeatsTag);

                // The constructor order (name, duration, pause, amplitude, frequency,
                // impulseWidth, repeats) differs from the read order above; all six numbers are
                // ints, so swapping two here would compile and silently mix up values.
                stages.add(new StimulationProgramStage(stageName, duration, pause, amplitude, frequency, impulseWidth, repeats));
            } catch (JSONException e) {
                Log.e("StageStorage", String.format("Failed load stage at index %d: %s", stageIndex, e.getMessage()));
            }
        }
        return stages;
    }
}
