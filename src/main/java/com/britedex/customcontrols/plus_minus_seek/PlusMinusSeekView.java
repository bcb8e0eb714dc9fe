/*
 * Compound control pairing a SeekBar with plus and minus buttons that edit one integer, kept equal
 * in both. The constructor inflates the layout, builds a PlusMinusView around the inflated value
 * text and buttons, and sets the starting value before any listener is attached. After that,
 * button steps and seek bar drags both go through setValue, which clamps the value, updates
 * whichever control differs and reports it to the outside callback. The seek bar maximum is also
 * the upper bound that setValue checks.
 */
package com.britedex.customcontrols.plus_minus_seek;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britedex.customcontrols.R;

public final class PlusMinusSeekView extends LinearLayout
{
    private final SeekBar mSeekBar;
    private final PlusMinusView mPlusMinusView;
    private PlusMinusCallback mCallback;
    /**
     * Read once from attributes; moves the buttons and snaps seek bar progress to multiples of it.
     */
    private final int mStep;

    /**
     * Lower bound that setValue checks; the seek bar itself still runs from 0.
     */
    private int mMinValue;

    public PlusMinusSeekView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.plus_minus_seek_layout, this);

        // Link components
        mSeekBar = findViewById(R.id.plusMinusSeekValueSeekBar);
        TextView valueTextView = findViewById(R.id.plusMinusSeekValueTextView);
        Button minusButton = findViewById(R.id.plusMinusSeekValueMinusButton);
        Button plusButton = findViewById(R.id.plusMinusSeekValuePlusButton);

        // Set attributes
        String suffix;
        int maxValue;
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlusMinusSeekView, 0, 0);
        try {
            ((TextView)findViewById(R.id.plusMinusSeekCaptionTextView)).setText(array.getString(R.styleable.PlusMinusSeekView_caption));
            suffix = array.getString(R.styleable.PlusMinusSeekView_suffix);
            mMinValue = array.getInt(R.styleable.PlusMinusSeekView_minValue, 0);
            maxValue = array.getInt(R.styleable.PlusMinusSeekView_maxValue, 10);
            mStep = array.getInt(R.styleable.PlusMinusSeekView_step, 1);
            // The seek bar maximum is set before setValue so the clamp there uses the attribute
            // maximum, not the seek bar's earlier maximum.
            mSeekBar.setMax(maxValue);
            // Built on widgets this view already inflated, so this PlusMinusView is not added to
            // the view hierarchy here; it only drives those widgets.
            mPlusMinusView = new PlusMinusView(context, attrs, valueTextView, minusButton, plusButton, suffix, mMinValue, maxValue, mStep);
            // The default start value of 50 is clamped by setValue, so with the default maximum of
            // 10 the control starts at 10.
            setValue(array.getInt(R.styleable.PlusMinusSeekView_value, 50));
            // A start value both controls already hold (0) changes neither, so the text is set here.
            mPlusMinusView.setValue(mPlusMinusView.value());
        } finally {
            array.recycle();
        }

        // Attached after the start value is set, so setting up the control sends nothing through
        // this path.
        mPlusMinusView.setValueChangedCallback(new PlusMinusCallback() {
            @Override
            public void onValueChanged(int newValue) {
                setValue(newValue);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Construct multiplicity of step
                final int newValue = (progress / mStep) * mStep;
                setValue(newValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setValueChangedCallback (PlusMinusCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the child controls change; super.setEnabled is not called, so this view's own
        // enabled state stays unchanged.
        mPlusMinusView.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    public void setMaxValue (int maxValue)
    {
        // PlusMinusView ignores a maximum at or below its minimum, while the seek bar applies it
        // either way.
        mPlusMinusView.setMaxValue(maxValue);
        mSeekBar.setMax(maxValue);
    }

    public void setMinValue (int minValue)
    {
        mPlusMinusView.setMinValue(minValue);
        // The seek bar has no minimum of its own, so this field is the only lower bound setValue
        // applies; it is stored even when PlusMinusView rejects the value.
        mMinValue = minValue;
    }

    public void setValue (int value)
    {
        // Clamped to the minimum and to the SeekBar max, so the value reported is the one both
        // controls hold.
        if (value < mMinValue) {
            value = mMinValue;
        }
        if (value > mSeekBar.getMax()) {
            value = mSeekBar.getMax();
        }

        // Each control is updated only when it differs, because setProgress fires
        // onProgressChanged and PlusMinusView fires its callback, and both call back into
        // setValue, which then finds nothing left to change and stops.
        boolean changed = false;
        if (mSeekBar.getProgress() != value) {
            mSeekBar.setProgress(value);
            changed = true;
        }

        if (mPlusMinusView.value() != value) {
            mPlusMinusView.setValue(value);
            changed = true;
        }

        // Reports only when this call changed at least one control, so nested calls that find both
        // controls already matching stay silent.
        if (null != mCallback && changed) {
            mCallback.onValueChanged(value);
        }
    }

    public int value ()
    {
        // Read from PlusMinusView, not from the seek bar progress.
        return mPlusMinusView.value();
    }
}
