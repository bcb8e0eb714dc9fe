/*
 * Rebuilds a caller-supplied container as a stack of styled buttons, one per ButtonListItem, in
 * list order. Each label comes from the item's name, swapped for a localized resource string when
 * MapLocalizedStrings has an entry for that name. Each button's click is forwarded to its own
 * item.
 */
package com.britedex.customcontrols.button_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.britedex.customcontrols.R;

import java.util.List;

public final class ButtonsListView {
    private final Context mContext;
    private final ViewGroup mButtonContainer;

    public ButtonsListView(Context context, ViewGroup buttonContainer) {
        mContext = context;
        mButtonContainer = buttonContainer;
    }

    /**
     * Clears the container's children first, so calling this twice never doubles the buttons, and
     * an empty list just leaves the container empty.
     */
    public void setButtonList(List<ButtonListItem> buttonList) {
        mButtonContainer.removeAllViews();

        for (final ButtonListItem item : buttonList) {
            Button itemView = new Button(mContext);
            String itemName = item.name();
            // The lookup matches keys exactly, so a name that is missing from the map, or that
            // differs only in spacing, is shown unchanged.
            if (MapLocalizedStrings.MapStrings.containsKey(itemName)) {
                itemName = mContext.getResources().getString(
                        MapLocalizedStrings.MapStrings.get(itemName));
            }
            itemView.setText(itemName);
            itemView.setTextColor(ContextCompat.getColor(mContext,
                    R.color.colorPrimaryDark));
            itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.callibri_button_style));
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margin values are raw pixels and are not scaled for screen density.
            itemLayout.setMargins(8, 0, 8, 16);
            itemView.setLayoutParams(itemLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClicked();
                }
            });
            mButtonContainer.addView(itemView);
        }
    }
}
