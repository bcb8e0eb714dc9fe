/*
 * A radio button with no check mark, centered text and a toggle background, whose text color is
 * the accent color when checked and the dark primary color when not. The constructor installs its
 * own checked-change listener once and keeps any listener set from outside in a separate field.
 * That way the recoloring keeps running, and the outside listener is called after it.
 */
package com.britedex.customcontrols.radio_selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.britedex.customcontrols.R;

public final class StyledRadio extends AppCompatRadioButton {
    private final int mSelectedTextColor, mDeselectedTextColor;

    private OnCheckedChangeListener mCheckedCallback;

    public StyledRadio(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public StyledRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectedTextColor = ContextCompat.getColor(context, R.color.colorAccent);
        mDeselectedTextColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        setButtonDrawable(android.R.color.transparent);
        setGravity(Gravity.CENTER);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.toggle_widget));
        // Colors the starting state, because the listener installed below reacts only to later
        // changes.
        setButtonCheckedStyle(this, isChecked());
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setButtonCheckedStyle(buttonView, isChecked);
                if(mCheckedCallback != null)
                    mCheckedCallback.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mCheckedCallback = listener;
    }

    private void setButtonCheckedStyle(CompoundButton button, boolean isChecked) {
        button.setTextColor((isChecked) ? mSelectedTextColor : mDeselectedTextColor);
    }
}
