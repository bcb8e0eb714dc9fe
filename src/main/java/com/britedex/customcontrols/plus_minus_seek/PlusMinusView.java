/*
 * Integer field with minus and plus buttons that move a value by a fixed step within a minimum and
 * maximum, shown as the number followed by a suffix. It can be inflated on its own from XML,
 * reading caption, suffix, bounds, step and start value from attributes, or built around widgets
 * another view already owns, as PlusMinusSeekView does. Every change goes through setValue or a
 * bound setter, which clamp the value, redraw the text and notify the callback. setValue notifies
 * on every call, even when the number stays the same.
 */
package com.britedex.customcontrols.plus_minus_seek;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britedex.customcontrols.R;

import java.util.Locale;

public final class PlusMinusView extends LinearLayout
{
    private final TextView mValueTextView;
    private final Button mMinusButton;
    private final Button mPlusButton;
    private final String mSuffix;

    private int mMinValue;
    private int mMaxValue;
    /**
     * Fixed at construction; each button press moves the value by this amount.
     */
    private final int mStep;

    /**
     * Kept between mMinValue and mMaxValue by setValue and the bound setters.
     */
    private int mValue;

    private PlusMinusCallback mCallback;

    public PlusMinusView (Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.plus_minus_layout, this);

        // Link components
        mValueTextView = findViewById(R.id.plusMinusValueTextView);
        mMinusButton = findViewById(R.id.plusMinusValueMinusButton);
        mPlusButton = findViewById(R.id.plusMinusValuePlusButton);

        initButtons();

        // Init from attrs
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlusMinusView, 0, 0);
        try {
            TextView captionTextView = findViewById(R.id.plusMinusCaptionTextView);
            final String captionText = array.getString(R.styleable.PlusMinusView_caption);
            captionTextView.setText(captionText == null ? "" : captionText);

            final String suffixText = array.getString(R.styleable.PlusMinusView_suffix);
            // A missing suffix becomes empty, so the text shows the number followed by a space.
            mSuffix = suffixText == null ? "" : suffixText;

            mMinValue = array.getInt(R.styleable.PlusMinusView_minValue, 0);
            mMaxValue = array.getInt(R.styleable.PlusMinusView_maxValue, 100);
            mStep = array.getInt(R.styleable.PlusMinusView_step, 1);
            // The start value defaults to 5 and is clamped to the bounds just read; the callback
            // is still null here, so only the text is set.
            setValue(array.getInt(R.styleable.PlusMinusView_value, 5));
        } finally {
            array.recycle();
        }
    }

    /**
     * Package-private: wraps widgets inflated elsewhere and takes the bounds directly; it sets no
     * text and no value, so mValue starts at 0 until setValue is called.
     */
    PlusMinusView (Context context, AttributeSet attrs,
                   TextView valueTextView,
                   Button minusButton,
                   Button plusButton,
                   String suffix,
                   int minValue,
                   int maxValue,
                   int step)
    {
        super(context, attrs);

        mValueTextView = valueTextView;
        mMinusButton = minusButton;
        mPlusButton = plusButton;
        mSuffix = suffix;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStep = step;

        initButtons();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mMinusButton.setEnabled(enabled);
        mPlusButton.setEnabled(enabled);
    }

    public void setMaxValue (int maxValue)
    {
        // A maximum at or below the minimum is ignored, which keeps min below max; a lower maximum
        // pulls the value down with it, so value 80 with a new maximum of 50 becomes 50.
        if (maxValue <= mMinValue)
            return;

        mMaxValue = maxValue;

        if (mValue > mMaxValue) {
            mValue = mMaxValue;
            onValueChanged();
        }
    }

    public void setMinValue (int minValue)
    {
        // Same rule as setMaxValue: rejected unless below the maximum, and a raised minimum lifts
        // the value up to it.
        if (minValue >= mMaxValue)
            return;

        mMinValue = minValue;

        if (mValue < mMinValue) {
            mValue = mMinValue;
            onValueChanged();
        }
    }

    public void setValue (int value)
    {
        // Upper bound is checked first; while min is below max the order gives the same result.
        if (value > mMaxValue)
            value = mMaxValue;

        if (value < mMinValue)
            value = mMinValue;

        mValue = value;
        onValueChanged();
    }

    public int value ()
    {
        return mValue;
    }

    public void setValueChangedCallback (PlusMinusCallback callback)
    {
        mCallback = callback;
    }

    //
    // private
    //

    private void initButtons ()
    {
        mMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamps at the floor: value 2 with step 5 and minimum 0 goes to 0, not -3.
                int newValue = mValue - mStep;
                if (newValue < mMinValue)
                    newValue = mMinValue;

                setValue(newValue);
            }
        });

        mPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamps at the ceiling: value 98 with step 5 and maximum 100 goes to 100.
                int newValue = mValue + mStep;
                if (newValue > mMaxValue)
                    newValue = mMaxValue;

                setValue(newValue);
            }
        });
    }

    private void onValueChanged ()
    {
        // Value 7 with suffix "%" shows "7 %", using the default locale; the text is updated
        // before the callback runs.
        mValueTextView.setText(String.format(Locale.getDefault(), "%d %s", mValue, mSuffix));
        if (null != mCallback)
            mCallback.onValueChanged(mValue);
    }
}
