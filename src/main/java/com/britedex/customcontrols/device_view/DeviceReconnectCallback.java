/*
 * Listener that DeviceView calls when its reconnect button is clicked.
 */
package com.britedex.customcontrols.device_view;

public interface DeviceReconnectCallback
{
    void onReconnectClicked ();
}
