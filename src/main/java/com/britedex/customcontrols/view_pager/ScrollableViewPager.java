package com.britedex.customcontrols.view_pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the main screen's tabs, declared in layouts by its class name.
 */
public final class ScrollableViewPager extends ViewPager {
    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
