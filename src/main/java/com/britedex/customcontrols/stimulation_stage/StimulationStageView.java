/*
 * Edits one stimulation stage: a collapsible group box with test, rename and remove buttons and
 * six plus/minus seek controls. Setters push values into the controls. Each control's change is
 * forwarded to a single stage-changed listener. The header combines the stage name with the
 * stage's total time, and it is rebuilt whenever name, duration, pause or repeat count goes
 * through a setter. The frequency control also sets the upper limits of amplitude and impulse
 * width.
 */
package com.britedex.customcontrols.stimulation_stage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.britedex.customcontrols.R;
import com.britedex.customcontrols.expandable_group_view.ExpandableGroupView;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusCallback;
import com.britedex.customcontrols.plus_minus_seek.PlusMinusSeekView;

import java.util.Locale;

public final class StimulationStageView extends LinearLayout {
    private final ExpandableGroupView mGroupBox;
    private final Button mTestButton, mRenameButton, mRemoveButton;
    private final PlusMinusSeekView mImpulseWidthView, mAmplitudeView, mFrequencyView,
            mDurationView, mPauseView, mRepeatCountView;

    /**
     * Stage name placed before the time in the group header.
     */
    private String mHeaderText;
    /**
     * Single listener for all six controls; while null, changes are not forwarded.
     */
    private StimulationStageChangedCallback mStageChangedCallback;

    /**
     * Reads no attribute defaults, so the controls keep the values the layout gives them until a
     * setter is called.
     */
    public StimulationStageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stage_edit_box, this);
        mGroupBox = findViewById(R.id.groupBoxView);
        mTestButton   = findViewById(R.id.testButton);
        mRenameButton = findViewById(R.id.renameButton);
        mRemoveButton = findViewById(R.id.removeButton);
        mImpulseWidthView  = findViewById(R.id.impulseWidthPlusMinusSeekView);
        mAmplitudeView     = findViewById(R.id.amplitudePlusMinusSeekView);
        mFrequencyView     = findViewById(R.id.frequencyPlusMinusSeekView);
        mDurationView      = findViewById(R.id.durationPlusMinusSeekView);
        mPauseView         = findViewById(R.id.pausePlusMinusSeekView);
        mRepeatCountView   = findViewById(R.id.repeatCountPlusMinusSeekView);
        subscribeControlsEvents();
    }

    public StimulationStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.stage_edit_box, this);
        mGroupBox = findViewById(R.id.groupBoxView);
        mTestButton   = findViewById(R.id.testButton);
        mRenameButton = findViewById(R.id.renameButton);
        mRemoveButton = findViewById(R.id.removeButton);
        mImpulseWidthView  = findViewById(R.id.impulseWidthPlusMinusSeekView);
        mAmplitudeView     = findViewById(R.id.amplitudePlusMinusSeekView);
        mFrequencyView     = findViewById(R.id.frequencyPlusMinusSeekView);
        mDurationView      = findViewById(R.id.durationPlusMinusSeekView);
        mPauseView         = findViewById(R.id.pausePlusMinusSeekView);
        mRepeatCountView   = findViewById(R.id.repeatCountPlusMinusSeekView);
        // Runs before subscribeControlsEvents, so none of the callbacks registered there exist yet
        // when these defaults are set.
        getDefaultValues(context, attrs);
        subscribeControlsEvents();
    }

    public void setText(String text) {
        mHeaderText = text;
        updateHeader();
    }

    public void setCollapsed(boolean isCollapsed) {
        mGroupBox.setIsCollapsed(isCollapsed);
    }

    /**
     * Impulse width, amplitude and frequency do not enter the header's time, so their setters skip
     * the header rebuild.
     */
    public void setImpulseWidth(int newImpulseWidth) {
        mImpulseWidthView.setValue(newImpulseWidth);
    }

    public void setAmplitude(int newAmplitude) {
        mAmplitudeView.setValue(newAmplitude);
    }

    public void setFrequency(int newFrequency) {
        mFrequencyView.setValue(newFrequency);
    }

    /**
     * Duration, pause and repeat count feed the total time, so each of their setters rebuilds the
     * header after the control takes the value.
     */
    public void setDuration(int newDuration) {
        mDurationView.setValue(newDuration);
        updateHeader();
    }

    public void setPause(int newPause) {
        mPauseView.setValue(newPause);
        updateHeader();
    }

    public void setRepeatCount(int newRepeatCount) {
        mRepeatCountView.setValue(newRepeatCount);
        updateHeader();
    }

    public void setStageChangedCallback(StimulationStageChangedCallback callback) {
        mStageChangedCallback = callback;
    }

    /**
     * Each call replaces the button's click listener, and the captured callback is checked on
     * every click, so passing null leaves the button doing nothing.
     */
    public void setTestClickedCallback(StimulationStageTestClickedCallback callback) {
        mTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClicked();
                }
            }
        });
    }

    /**
     * Same pattern as the test button, for renaming.
     */
    public void setRenameClickedCallback(StimulationStageRenameClickedCallback callback) {
        mRenameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClicked();
                }
            }
        });
    }

    /**
     * Same pattern as the test button, for removal.
     */
    public void setRemoveClickedCallback(StimulationStageRemoveClickedCallback callback) {
        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClicked();
                }
            }
        });
    }

    /**
     * Values go through the public setters, so the header is rebuilt as each time value arrives;
     * with every default the final header time is (5 + 3) * 1 = 8 s, shown as 00:08.
     */
    private void getDefaultValues(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context
                .getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.StimulationStageView,
                        0, 0);

        try {
            String headerText = styledAttributes.getString(R.styleable.StimulationStageView_headerText);
            // A missing attribute reads as null, and concatenating null would put the word null
            // into the header.
            if (headerText == null) {
                headerText = "";
            }
            setText(headerText);
            setCollapsed(styledAttributes.getBoolean(R.styleable.StimulationStageView_isCollapsed, false));
            setImpulseWidth(styledAttributes.getInteger(R.styleable.StimulationStageView_impulseWidth, 90));
            setAmplitude(styledAttributes.getInteger(R.styleable.StimulationStageView_amplitude, 40));
            setFrequency(styledAttributes.getInteger(R.styleable.StimulationStageView_frequency, 50));
            setDuration(styledAttributes.getInteger(R.styleable.StimulationStageView_duration, 5));
            setPause(styledAttributes.getInteger(R.styleable.StimulationStageView_pause, 3));
            setRepeatCount(styledAttributes.getInteger(R.styleable.StimulationStageView_repeatCount, 1));
        } finally {
            // The TypedArray must be recycled after use, and finally ensures this even if a setter
            // throws.
            styledAttributes.recycle();
        }
    }

    private void updateHeader() {
        // Duration and pause are added per repetition and counted as seconds.
        final int overallSeconds = (mDurationView.value() + mPauseView.value()) * mRepeatCountView.value();
        final int seconds = overallSeconds % 60;
        int minutes = overallSeconds / 60;
        String hoursHeader = "";
        // Hours appear only from 60 minutes up, unpadded; for example, (1800 + 60) * 2 = 3720 s
        // gives 62 minutes, so 1 hour, 2 minutes and 0 seconds, shown as 1:02:00.
        if (minutes >= 60) {
            final int hours = minutes / 60;
            minutes -= hours * 60;
            hoursHeader = String.valueOf(hours) + ":";
        }
        final String timeString = hoursHeader + String.format(
                Locale.getDefault(), "%02d:%02d",
                minutes, seconds
        );
        // One space joins name and time, as in Stage 1 00:08.
        mGroupBox.setHeaderText(mHeaderText + ' ' + timeString);
    }

    /**
     * The listener field is read when each event fires, so setStageChangedCallback works whether
     * it is called before or after this.
     */
    private void subscribeControlsEvents() {
        mImpulseWidthView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onImpulseWidthChanged(newValue);
                }
            }
        });
        mAmplitudeView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onAmplitudeChanged(newValue);
                }
            }
        });
        mFrequencyView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                // Below 100 Hz: amplitude up to 100 and width up to 460. From 100 to 149:
                // amplitude 70 and width 200. From 150 to 200: amplitude 50 and width 200. Above
                // 200, neither limit changes. For example, 120 gives 70 and 200.
                if (newValue < 100) {
                    mAmplitudeView.setMaxValue(100);
                    mImpulseWidthView.setMaxValue(460);
                } else if (newValue <= 200) {
                    if (newValue < 150) {
                        mAmplitudeView.setMaxValue(70);
                    } else {
                        mAmplitudeView.setMaxValue(50);
                    }
                    mImpulseWidthView.setMaxValue(200);
                }

                // Limits are set before the listener hears of the new frequency.
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onFrequencyChanged(newValue);
                }
            }
        });
        mDurationView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onDurationChanged(newValue);
                }
            }
        });
        mPauseView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onPauseChanged(newValue);
                }
            }
        });
        mRepeatCountView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                if (mStageChangedCallback != null) {
                    mStageChangedCallback.onRepeatCountChanged(newValue);
                }
            }
        });
    }
}
