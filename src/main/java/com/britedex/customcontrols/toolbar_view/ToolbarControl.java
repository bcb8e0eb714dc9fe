package com.britedex.customcontrols.toolbar_view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britedex.customcontrols.popup_menu.PopupMenuControl;
import com.britedex.customcontrols.popup_menu.PopupMenuItem;

import java.util.List;

/**
 * A screen's title, with an optional menu button that opens a popup menu of the given items.
 */
public final class ToolbarControl {
    private final TextView mTitleTextView;

    public ToolbarControl(TextView titleTextView) {
        mTitleTextView = titleTextView;
    }

    public ToolbarControl(TextView titleTextView, Button menuButton, final List<PopupMenuItem> menuItems) {
        this(titleTextView);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored on the button itself, listing the items in their given order.
                new PopupMenuControl(view, menuItems).show();
            }
        });
    }

    public void setText(String text) {
        mTitleTextView.setText(text);
    }
}
