/*
 * A horizontal RadioGroup with a fixed background drawable, whose children are all stretched to
 * fill it.
 */
package com.britedex.customcontrols.radio_selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.britedex.customcontrols.R;

public final class RadioSelectorControl extends RadioGroup {
    public RadioSelectorControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(ContextCompat.getDrawable(context, R.drawable.callibri_button_enabled));
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        params.height = LayoutParams.MATCH_PARENT;
        params.width  = LayoutParams.MATCH_PARENT;
        super.addView(child, index, params);
    }
}
