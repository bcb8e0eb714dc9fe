/*
 * Display states of DeviceView: the scanning message, or device details.
 */
package com.britedex.customcontrols.device_view;

public enum  DeviceViewMode
{
    Scanning,
    Stopped
}
