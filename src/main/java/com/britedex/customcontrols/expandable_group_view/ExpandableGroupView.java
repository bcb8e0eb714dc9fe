/*
 * Container with a header text and a toggle button that shows or hides a content area. Children
 * added to it, for example from XML, go into the content area rather than beside the header,
 * because addView is redirected once the content layout has been found. The constructor inflates
 * the layout, wires the toggle, then applies the isCollapsed and headerText attributes. Collapsing
 * hides the content with GONE and greys the button; expanding shows it and gives the button the
 * primary dark color.
 */
package com.britedex.customcontrols.expandable_group_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britedex.customcontrols.R;

public final class ExpandableGroupView extends LinearLayout
{
    private final LinearLayout mContentView;
    private final Button mExpandButton;
    private final TextView mHeaderTextView;

    /**
     * Holds the current state so that a button click can flip it.
     */
    private boolean mCollapsed;

    public ExpandableGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate layout
        final View root = LayoutInflater.from(context).inflate(R.layout.expandable_group_layout, this);
        // link to UI-components
        mContentView = root.findViewById(R.id.contentLayout);
        mHeaderTextView = root.findViewById(R.id.headerText);
        mExpandButton = root.findViewById(R.id.expandButton);
        // init buttons
        mExpandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setIsCollapsed(!mCollapsed);
            }
        });

        // set attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableGroupView, 0, 0);
        try {
            final boolean isCollapsed = array.getBoolean(R.styleable.ExpandableGroupView_isCollapsed, false);
            setIsCollapsed(isCollapsed);
            final String headerText = array.getString(R.styleable.ExpandableGroupView_headerText);
            setHeaderText(headerText);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inflating the layout into this view calls addView before mContentView is assigned, so
        // those first children are added to this LinearLayout itself; every child added after that
        // goes into the content area.
        if (null == mContentView)
            super.addView(child, index, params);
        else
            mContentView.addView(child, index, params);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the toggle button changes; super is not called, so this view's own enabled state
        // and the content children stay as they were.
        mExpandButton.setEnabled(enabled);
    }

    public void setIsCollapsed (boolean collapsed)
    {
        mCollapsed = collapsed;
        if (mCollapsed) {
            // GONE takes the content out of the layout, so the group shrinks to its header row.
            mContentView.setVisibility(GONE);
            mExpandButton.setText("V");

            // Opaque mid grey for the collapsed toggle label.
            final int color = Color.argb(0xFF, 160, 160, 160);
            mExpandButton.setTextColor(color);
        } else {
            mContentView.setVisibility(VISIBLE);
            mExpandButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            mExpandButton.setText("U");
        }
    }

    public void setHeaderText (String text)
    {
        mHeaderTextView.setText(text);
    }
}
