/*
 * Builds one PermissionAction for each known name in the launching intent, shows them as a button
 * list, and rebuilds that list whenever an action reports a status change. Coming back from the
 * settings, the enable dialog or the permission dialog calls checkStatus on every action. Any
 * status notification that results then drives updateActions, which finishes with RESULT_OK once
 * all actions are granted.
 */
package com.britedex.permissionscontroller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.britedex.customcontrols.button_list.ButtonListItem;
import com.britedex.customcontrols.button_list.ButtonsListView;
import com.britedex.neurosdk.INotificationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the actions named in the "ActionString" extra ("a;b;c;", see ActionStringBuilder), one
 * button each showing its state; tapping one performs it. Closes once every action is granted.
 */
public final class PermissionsActivity extends AppCompatActivity {
    private final List<PermissionAction> mActions = new ArrayList<>();
    private ButtonsListView mActionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has no layout file: this vertical container is the whole content, and the
        // ButtonsListView fills it with the buttons.
        final LinearLayout actionsContainer = new LinearLayout(this);
        actionsContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(actionsContainer);
        mActionsView = new ButtonsListView(this, actionsContainer);

        final String actionString = getIntent().getStringExtra("ActionString");
        // A missing extra becomes "", which splits into one empty name; split also drops the empty
        // piece after a trailing ';', so "a;b;" gives two names.
        for (String name : (actionString == null ? "" : actionString).split(";")) {
            final PermissionAction action = createAction(name);
            if (action == null) {
                // Unknown or empty names get no button.
                continue;
            }
            action.statusChanged.subscribe(new INotificationCallback() {
                @Override
                public void onNotify(Object sender, Object granted) {
                    updateActions();
                }
            });
            mActions.add(action);
        }
        // This is the first build; if every action is already granted, or none was named, the
        // screen finishes straight away.
        updateActions();
    }

    /**
     * The user comes back here from the settings and the system dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkActions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkActions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkActions();
    }

    private PermissionAction createAction(String name) {
        if (BluetoothAdapterAction.actionString().equals(name)) {
            return new BluetoothAdapterAction(this);
        } else if (GeolocationPermissionAction.actionString().equals(name)) {
            return new GeolocationPermissionAction(this);
        } else if (GeolocationAdapterAction.actionString().equals(name)) {
            return new GeolocationAdapterAction(this);
        }
        return null;
    }

    /**
     * Runs from onResume, onActivityResult and onRequestPermissionsResult; it changes the screen
     * only through the statusChanged subscriptions.
     */
    private void checkActions() {
        for (PermissionAction action : mActions) {
            action.checkStatus();
        }
    }

    private void updateActions() {
        boolean allGranted = true;
        final List<ButtonListItem> items = new ArrayList<>();
        for (final PermissionAction action : mActions) {
            // Once one action is not granted, && skips isGranted for the rest, but every action
            // still gets its button.
            allGranted = allGranted && action.isGranted();
            items.add(new ButtonListItem() {
                @Override
                public String name() {
                    return action.stateText();
                }

                @Override
                public void onClicked() {
                    action.performAction(PermissionsActivity.this);
                }
            });
        }
        // The list is replaced as a whole, in action-string order.
        mActionsView.setButtonList(items);

        if (allGranted) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
