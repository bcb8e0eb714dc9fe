package com.britedex.permissionscontroller;

import com.britedex.javaobserver.SubscribersNotifier;

/**
 * Subclasses report permission changes to listeners through statusChanged.
 */
public abstract class PermissionAction {
    public SubscribersNotifier statusChanged = new SubscribersNotifier();

    public abstract void performAction(PermissionsActivity activity);

    public abstract boolean isGranted();
    public abstract String stateText();
}
