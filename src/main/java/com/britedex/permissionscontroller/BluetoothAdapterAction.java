/*
 * Reports and requests the Bluetooth adapter's on state for PermissionsActivity, which builds this
 * action from the "BluetoothAdapter" name in its action string and re-reads isGranted once the
 * enable dialog returns.
 */
package com.britedex.permissionscontroller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Done when the Bluetooth adapter is on; the action asks Android to turn it on.
 */
public final class BluetoothAdapterAction extends PermissionAction {
    private final Context mContext;

    public BluetoothAdapterAction(Context context) {
        mContext = context;
    }

    public static String actionString() {
        return "BluetoothAdapter";
    }

    @Override
    public void performAction(PermissionsActivity activity) {
        // The result comes back through PermissionsActivity.onActivityResult, which re-checks
        // every action without reading this request code.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }

    @Override
    public boolean isGranted() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no default adapter the action stays required.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public String stateText() {
        return mContext.getString(R.string.permission_bluetooth_adapter) + ": "
                + mContext.getString(isGranted() ? R.string.permission_done : R.string.permission_required);
    }
}
