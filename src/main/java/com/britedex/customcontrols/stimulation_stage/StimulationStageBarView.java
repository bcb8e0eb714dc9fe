/*
 * Draws a stage progress bar inflated from a layout. A button's width is set to a share of the
 * frame's measured width, and a text line shows the stage name with the current iteration out of a
 * fixed total. Each public setter stores its values, then redraws the text, the bar or both.
 */
package com.britedex.customcontrols.stimulation_stage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britedex.customcontrols.R;

public class StimulationStageBarView extends LinearLayout {
    private final Button mBarButton;
    private final FrameLayout mBarLayout;
    private final TextView mBarText;
    /**
     * Fixed at construction; the one-argument constructor uses 1.
     */
    private final int mIterationsCount;
    private String mText;
    /**
     * mProgress is read as a percent of the usable bar width.
     */
    private int mIteration, mProgress;

    public StimulationStageBarView(Context context) {
        this(context, 1);
    }

    public StimulationStageBarView(Context context, int iterationsCount) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stage_progress_bar, this);
        mBarButton = findViewById(R.id.stageBarButton);
        mBarLayout = findViewById(R.id.stageBarLayout);
        mBarText   = findViewById(R.id.programStageTextView);
        mIterationsCount = iterationsCount;
    }

    public void setProgressAndIteration(final int serialProgress, final int iteration) {
        mProgress  = serialProgress;
        mIteration = iteration;
        updateBarText();
        updateProgressBar();
    }

    public void setProgressAndIterationFinished(final int serialProgress, final int iteration){
        mProgress = serialProgress;
        updateBarText();
        updateProgressBar();
    }

    public void ResetProgress() {
        mProgress = 0;
        mIteration = 0;
        updateBarText();
        updateProgressBar();
    }

    public void setText(String text) {
        mText = text;
        updateBarText();
    }

    private void updateProgressBar() {
        // The layout width is reduced by 6 px before being scaled by the progress percent
        final int progressPix = (int)(((mBarLayout.getMeasuredWidth() - 6) / 100.0) * mProgress);
        // Example: a 206 px frame at progress 50 gives (200 / 100.0) * 50 = 100 px.
        FrameLayout.LayoutParams progressBarParams = (FrameLayout.LayoutParams) mBarButton.getLayoutParams();
        progressBarParams.width = progressPix;
        mBarButton.setLayoutParams(progressBarParams);
    }

    private void updateBarText() {
        // With text Warm-up, iteration 2 and a total of 5 this reads Warm-up - 2/5.
        final String text = mText + " - " + String.valueOf(mIteration) + "/" + String.valueOf(mIterationsCount);
        mBarText.setText(text);
    }

    public void setColor(final int color) {
        mBarButton.setBackgroundColor(color);
    }
}
