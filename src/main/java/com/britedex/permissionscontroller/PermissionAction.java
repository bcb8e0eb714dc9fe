/*
 * Base for permission steps whose subclasses perform the request, report whether it is granted and
 * give display text. checkStatus polls isGranted and sends statusChanged only when the answer
 * differs from the one remembered last time.
 */
package com.britedex.permissionscontroller;

import com.britedex.neurosdk.SubscribersNotifier;

public abstract class PermissionAction {
    public SubscribersNotifier statusChanged = new SubscribersNotifier();

    public abstract void performAction(PermissionsActivity activity);

    public abstract boolean isGranted();
    public abstract String stateText();

    /**
     * Starts false, so a first check that finds the permission not granted sends nothing.
     */
    private boolean mGranted;

    /**
     * Sends statusChanged, with the new state, when isGranted() differs from the last check.
     */
    public void checkStatus() {
        final boolean granted = isGranted();
        if (granted != mGranted) {
            mGranted = granted;
            statusChanged.sendNotification(this, granted);
        }
    }
}
