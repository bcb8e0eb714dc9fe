/*
 * Keeps the editor's stage views in step with the selected program and turns view callbacks into
 * edits of that program's stage objects. A sticky SelectedProgramChangedMessage sets the toolbar
 * title and rebuilds every stage view. Adding or removing a stage changes the program's list and
 * reposts that message, so the views are rebuilt from the list. Value and name edits write
 * straight into the stage objects that the views share with the program. A stage's test button
 * posts an ExecuteStageRequestMessage, which StimulationStageExecutor runs.
 */
package ru.syrotix.callibrimotionassistant.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.britedex.customcontrols.button_list.MapLocalizedStrings;
import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;
import com.britedex.customcontrols.stimulation_stage.StimulationStageChangedCallback;
import com.britedex.customcontrols.stimulation_stage.StimulationStageRemoveClickedCallback;
import com.britedex.customcontrols.stimulation_stage.StimulationStageRenameClickedCallback;
import com.britedex.customcontrols.stimulation_stage.StimulationStageTestClickedCallback;
import com.britedex.customcontrols.stimulation_stage.StimulationStageView;
import com.britedex.customcontrols.toolbar_view.ToolbarControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.device.message.stage_exec.ExecuteStageRequestMessage;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgram;
import ru.syrotix.callibrimotionassistant.program.impl.StimulationProgramStage;
import ru.syrotix.callibrimotionassistant.program.messages.AddNewStageRequestMessage;
import ru.syrotix.callibrimotionassistant.program.messages.SelectedProgramChangedMessage;

public final class EditorController {
    private final ToolbarControl mEditorToolbar;
    private final Activity mActivity;
    /**
     * Set by the sticky program message; onNewStage needs it to have arrived first.
     */
    private StimulationProgram mSelectedProgram;

    public EditorController(Activity activity, ToolbarControl toolbar) {
        mActivity = activity;
        mEditorToolbar = toolbar;
    }

    /**
     * Sticky, so registering in onStart delivers the current program at once, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectedProgramChanged(final SelectedProgramChangedMessage message) {
        mSelectedProgram = message.program();

        // Program names double as keys into MapLocalizedStrings; a matching name is shown as the
        // mapped string resource, and any other name is shown verbatim.
        final String title = MapLocalizedStrings.MapStrings.containsKey(message.program().name()) ?
                mActivity.getResources()
                        .getString(MapLocalizedStrings.MapStrings.get(message.program().name())) :
                message.program().name();

        mEditorToolbar.setText(title);
        recreateViews(message.program());
    }

    /**
     * Runs on the main thread, which also rebuilds the views from the list and removes stages from
     * it. It only changes the list and reposts the program.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewStage(final AddNewStageRequestMessage message) {
        // The new stage is built from the name alone; its other values are whatever that
        // constructor sets.
        mSelectedProgram.stages().add(new StimulationProgramStage(message.newStageName()));

        // Sent with post(), not postSticky(), so it reaches current subscribers, this one
        // included, which rebuild the views; the sticky event stored by the bus is left as it was.
        EventBus.getDefault().post(new SelectedProgramChangedMessage() {
            @Override
            public StimulationProgram program() {
                return mSelectedProgram;
            }
        });
    }

    private void recreateViews(final StimulationProgram program) {
        final ViewGroup stagesContainer = mActivity.findViewById(R.id.editorStagesContainer);

        // All views are dropped and recreated, one per stage in list order, so the view order
        // always follows the list.
        stagesContainer.removeAllViews();

        for(final StimulationProgramStage stage : program.stages()) {
            stagesContainer.addView(createStageView(program, stage));
        }
    }

    private StimulationStageView createStageView(final StimulationProgram program, final StimulationProgramStage stage) {
        final StimulationStageView stageView = new StimulationStageView(mActivity);

        stageView.setText(stage.getName());

        stageView.setCollapsed(true);

        stageView.setImpulseWidth(stage.getImpulseWidth());

        stageView.setAmplitude(stage.getAmplitude());

        stageView.setFrequency(stage.getFrequency());

        // The stage keeps milliseconds and the view seconds, and integer division truncates: 1500
        // ms shows as 1 s, and only a later edit writes 1000 back.
        stageView.setDuration(stage.getDuration() / 1000);

        stageView.setPause(stage.getPause() / 1000);

        stageView.setRepeatCount(stage.getRepeatCount());

        stageView.setTestClickedCallback(new StimulationStageTestClickedCallback() {
            @Override
            public void onClicked() {
                // owner() returns this, which inside the anonymous class is the message itself, so
                // the executor's progress and finished messages carry that message as their owner.
                // If a stage is already running, the executor holds this request until that run
                // ends.
                EventBus.getDefault().post(new ExecuteStageRequestMessage() {
                    @Override
                    public StimulationProgramStage stageToExecute() {
                        return stage;
                    }

                    @Override
                    public Object owner() {
                        return this;
                    }
                });
            }
        });

        stageView.setRenameClickedCallback(new StimulationStageRenameClickedCallback() {
            @Override
            public void onClicked() {
                PopupEditControl editControl = new PopupEditControl(
                        mActivity,
                        mActivity.getString(R.string.stage_rename_title),
                        mActivity.getString(R.string.enter_new_stage_name),
                        stage.getName()
                );

                editControl.show(new PopupEditOnOkCallback() {
                    @Override
                    public void onClosedWithOk(String text) {
                        // Renames both the stage object and its view in place, without a rebuild.
                        stage.setName(text);
                        stageView.setText(text);
                    }
                });
            }
        });

        stageView.setRemoveClickedCallback(new StimulationStageRemoveClickedCallback() {
            @Override
            public void onClicked() {
                new AlertDialog.Builder(mActivity)
                        .setMessage(String.format("%s %s?",
                                mActivity.getString(R.string.remove_ack), stage.getName()))
                        .setPositiveButton(R.string.remove_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // List.remove(Object) drops the first element equal to this stage;
                                // reposting then rebuilds every view, so this view is discarded.
                                program.stages().remove(stage);
                                EventBus.getDefault().post(new SelectedProgramChangedMessage() {
                                    @Override
                                    public StimulationProgram program() {
                                        return program;
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.remove_no, null)
                        .show();
            }
        });

        // Each change writes straight into the stage object; nothing is reposted, so the views are
        // not rebuilt.
        stageView.setStageChangedCallback(new StimulationStageChangedCallback() {
            @Override
            public void onImpulseWidthChanged(int pulseWidthMcs) {
                stage.setImpulseWidth(pulseWidthMcs);
            }

            @Override
            public void onAmplitudeChanged(int amplitudeUa) {
                stage.setAmplitude(amplitudeUa);
            }

            @Override
            public void onFrequencyChanged(int frequencyHz) {
                stage.setFrequency(frequencyHz);
            }

            @Override
            public void onDurationChanged(int durationSec) {
                // Seconds from the view become milliseconds for the executor: 5 s is stored as
                // 5000.
                stage.setDuration(durationSec * 1000);
            }

            @Override
            public void onPauseChanged(int pauseSec) {
                stage.setPause(pauseSec * 1000);
            }

            @Override
            public void onRepeatCountChanged(int repeatCount) {
                stage.setRepeatCount(repeatCount);
            }
        });

        return stageView;
    }
}
