/*
 * Binds a DeviceView to the device model's EventBus messages. It shows the serial number or a
 * no-device text, the battery charge and whether a scan is running. It also turns the view's
 * reconnect click into a reconnect request message. The constructor does not register with
 * EventBus, so the handlers receive messages only once the owner registers the instance. They are
 * sticky, so they then get the current state at once.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.content.Context;
import android.util.Log;

import com.britedex.customcontrols.device_view.DeviceReconnectCallback;
import com.britedex.customcontrols.device_view.DeviceView;
import com.britedex.customcontrols.device_view.DeviceViewMode;
import com.britedex.neurosdk.ParameterName;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.device.message.DeviceChargeChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceReconnectRequestMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceScanStateChanged;

public final class DeviceViewController
{
    private final DeviceView mDeviceView;
    private final Context mContext;

    public DeviceViewController( DeviceView deviceView, Context context )
    {
        mDeviceView = deviceView;
        // DeviceModel handles this message by calling findDevice, which drops the current device
        // and scans again.
        mDeviceView.setReconnectClickCallback( new DeviceReconnectCallback()
        {
            @Override
            public void onReconnectClicked()
            {
                EventBus.getDefault().post( new DeviceReconnectRequestMessage()
                {
                } );
            }
        } );
        mContext = context;
    }

    /**
     * Runs on the main thread because it updates the view. The charge display is hidden when there
     * is no device, and the next charge message shows it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceFound( DeviceFoundMessage msg )
    {
        String serialNumber = null;
        if(!msg.hasDevice())
            mDeviceView.setShowCharge(false);
        try
        {
            if( msg.hasDevice() )
            {
                // If reading the serial number throws, serialNumber stays null, and the no-device
                // text is shown even though a device is present.
                serialNumber = (String) msg.device().readParam( ParameterName.SerialNumber );
            }
        }
        catch( Exception e)
        {
            Log.e("cast ex",e.getMessage());
        }

        // Example: with a device, the text is the serial_number string followed directly by the
        // number read from the device.
        String deviceText = serialNumber != null ? mContext.getResources().getString( R.string.serial_number ) + serialNumber : mContext.getResources().getString( R.string.no_device );
        mDeviceView.setDeviceText( deviceText );
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the message is posted from it, so
     * charge and scan updates are applied in the order they were posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onDeviceBatteryChargeChanged( DeviceChargeChangedMessage msg )
    {
        mDeviceView.setShowCharge( true );
        mDeviceView.setDeviceCharge( msg.batteryChargePercents() );
    }

    /**
     * Every scan-state message hides the charge, including the one posted when a device is
     * accepted. A later charge message shows it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onDeviceScanStateChanged( DeviceScanStateChanged msg )
    {
        mDeviceView.setShowCharge(false);

        DeviceViewMode mode = msg.isScanning() ? DeviceViewMode.Scanning : DeviceViewMode.Stopped;
        mDeviceView.setDeviceViewMode( mode );
    }


}
