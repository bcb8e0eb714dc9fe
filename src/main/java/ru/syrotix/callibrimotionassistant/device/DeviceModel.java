/*
 * Keeps one Callibri device connection for the app and publishes its state as sticky EventBus
 * messages. Scanning starts in the constructor. The enumerator's change callback fills a shared
 * queue, and a CheckingDevices task drains it, connecting each device until one exposes the
 * required parameter packs. onDeviceConnected then closes the enumerator, listens for disconnects
 * and battery data, and posts the device. A Disconnected state or a reconnect request leads to
 * findDevice, which tears down the device and battery channel, posts a message with no device and
 * scans again.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britedex.neurosdk.BatteryChannel;
import com.britedex.neurosdk.Command;
import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.DeviceEnumerator;
import com.britedex.neurosdk.DeviceInfo;
import com.britedex.neurosdk.DeviceState;
import com.britedex.neurosdk.DeviceType;
import com.britedex.neurosdk.INotificationCallback;
import com.britedex.neurosdk.Parameter;
import com.britedex.neurosdk.ParameterName;
import com.britedex.permissionscontroller.BluetoothAdapterAction;
import com.britedex.permissionscontroller.GeolocationAdapterAction;
import com.britedex.permissionscontroller.GeolocationPermissionAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.device.message.DeviceChargeChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceReconnectRequestMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceScanStateChanged;
import ru.syrotix.callibrimotionassistant.device.message.RequestPermissionsMessage;

public final class DeviceModel
{

    /**
     * Set only by the first call to run; later calls, even with another context, change nothing.
     */
    private static DeviceModel Instance;
    /**
     * Copy of the enumerator's list, taken at each change notification that is not empty.
     */
    private List<DeviceInfo> DevicesInfo;
    /**
     * Devices waiting to be checked. The enumerator callback adds to it and the checker task polls
     * it on a background thread, so it must be a concurrent queue. A device reported in several
     * notifications is queued once per notification, with no removal of duplicates.
     */
    private volatile Queue<DeviceInfo> DevicesInfoQueue = new ConcurrentLinkedQueue<>();
    private CheckingDevices _heckingDevices = new CheckingDevices();

    /**
     * Creates the model and registers it with EventBus, so that onDeviceReconnectRequest receives
     * messages. The constructor has already started scanning before the registration.
     */
    public static void run( Context context )
    {
        if( Instance == null )
        {
            Instance = new DeviceModel( context );
            EventBus.getDefault().register( Instance );
        }
    }

    /**
     * Passed to each new DeviceEnumerator.
     */
    Context context;

    /**
     * Starts a scan right away. Only an instance created through run is registered for reconnect
     * requests.
     */
    public DeviceModel( Context context )
    {
        this.context = context;
        StartSearchDevice();
    }

    /**
     * ASYNC mode runs this handler on a background thread, so the synchronized findDevice can wait
     * for its lock without stalling the thread that posted.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDeviceReconnectRequest( DeviceReconnectRequestMessage m )
    {
        findDevice();
    }

    /**
     * Battery stream of the accepted device. It is null while no device is accepted, and its
     * listener checks for null before reading.
     */
    private BatteryChannel mBatteryChannel;

    /**
     * Each call creates a fresh enumerator and replaces the previous one, which is unsubscribed and
     * closed first if it is still scanning. onDeviceConnected unsubscribes and closes it once a
     * device is accepted.
     */
    private void StartSearchDevice()
    {
        if( mDeviceEnumerator != null )
        {
            mDeviceEnumerator.deviceListChanged.unsubscribe();
            mDeviceEnumerator.close();
            mDeviceEnumerator = null;
        }
        mDeviceEnumerator = new DeviceEnumerator(context, DeviceType.Callibri );
        mDeviceEnumerator.deviceListChanged.subscribe(new INotificationCallback()
        {
            @Override
            public void onNotify( Object o, Object o1 )
            {
                try
                {
                    // Empty notifications are ignored, so a list that shrinks to nothing neither
                    // clears the queue nor starts a check.
                    if( !mDeviceEnumerator.devices().isEmpty() )
                    {
                        DevicesInfo = new ArrayList<>( mDeviceEnumerator.devices() );

                        // Devices are queued on every change, also while a check is in progress;
                        // a checker is started only when none is running.
                        DevicesInfoQueue.addAll( mDeviceEnumerator.devices() );
                        if( _heckingDevices.getStatus() != AsyncTask.Status.RUNNING )
                        {
                            // An AsyncTask can be executed only once, so every new round needs a
                            // new instance.
                            _heckingDevices = new CheckingDevices();
                            _heckingDevices.execute();
                        }
                    }
                }
                catch( Exception e)
                {
                }
            }
        });
    }

    /**
     * Replaces the sticky device message so that a late subscriber sees only the current one. The
     * anonymous message reads mDevice each time it is asked instead of capturing it, so it follows
     * later changes to the field.
     */
    private void sendDeviceMessage()
    {
        removeLastDeviceMessage();
        mLastDeviceMessage = new DeviceFoundMessage()
        {
            @Override
            public boolean hasDevice()
            {
                return mDevice != null;
            }

            @Override
            public Device device()
            {
                return mDevice;
            }
        };
        EventBus.getDefault().postSticky( mLastDeviceMessage );
    }

    /**
     * Removes only the message that this class posted last. That message does not override equals,
     * so it is matched by identity.
     */
    private void removeLastDeviceMessage()
    {
        if( mLastDeviceMessage != null )
        {
            EventBus.getDefault().removeStickyEvent( mLastDeviceMessage );
            mLastDeviceMessage = null;
        }
    }

    /**
     * The accepted device, or null while scanning. onDeviceConnected sets it and findDevice clears
     * it.
     */
    private Device mDevice;

    /**
     * Accepts a device only if its parameter list holds all three of MotionAssistantParamPack,
     * StimulatorParamPack and StimulatorAndMAState. For example, a device that lists only the two
     * packs is rejected. Any exception while reading the list gives false.
     */
    private boolean checkDeviceParams( Device device )
    {
        boolean res = false;
        try
        {
            boolean isMA = false;
            boolean isStim = false;
            boolean isMAState = false;

            for(Parameter param:device.parameters())
            {
                if(param.getName() == ParameterName.MotionAssistantParamPack)
                    isMA = true;
                else if(param.getName() == ParameterName.StimulatorParamPack)
                    isStim = true;
                else if(param.getName() == ParameterName.StimulatorAndMAState)
                    isMAState = true;
            }

            if(isMA && isStim && isMAState)
                res = true;
        }
        catch( Exception e)
        {

        }
        return res;
    }

    /**
     * Posted sticky so that a view subscribing later still learns whether a scan is running. Every
     * call creates the same anonymous class, so each post replaces the previous sticky event from
     * this method.
     */
    private void postScanningState( final boolean isScanning )
    {
        EventBus.getDefault().postSticky( new DeviceScanStateChanged()
        {
            @Override
            public boolean isScanning()
            {
                return isScanning;
            }
        });
    }

    /**
     * Cleared before each scan attempt in findDevice, and set when that attempt throws.
     */
    private boolean mPermissionsRequested;

    /**
     * Posts a non-sticky message that asks for the Bluetooth adapter, geolocation permission and
     * geolocation adapter actions. It is sent only when findDevice fails.
     */
    private void requestBluetoothPermissions()
    {

        EventBus.getDefault().post( new RequestPermissionsMessage()
        {
            @Override
            public List<String> actionStrings()
            {
                List<String> res = new ArrayList<>();
                res.add( BluetoothAdapterAction.actionString() );
                res.add( GeolocationPermissionAction.actionString() );
                res.add( GeolocationAdapterAction.actionString() );

                return res;
            }
        } );
    }

    private DeviceFoundMessage mLastDeviceMessage;
    /**
     * Volatile because the checker task reads it on a background thread while findDevice and
     * onDeviceConnected replace or clear it.
     */
    private volatile DeviceEnumerator mDeviceEnumerator;



    //Проверка доступных устройств
    class CheckingDevices extends AsyncTask<Void,Void,Void>
    {
        /**
         * The device most recently taken from the queue. onPostExecute hands it over only when
         * _isStop shows that it passed the check.
         */
        Device curentDevice;
        /**
         * Ends the queue loop once a device passes. The State callback may set it from another
         * thread.
         */
        AtomicBoolean _isStop = new AtomicBoolean( false);
        /**
         * True while a connection attempt is pending. The wait loop below polls it, and either the
         * State callback or the timeout clears it.
         */
        AtomicBoolean _isTryingConnectionDevice =  new AtomicBoolean(false);
        /**
         * Start time of the current connection attempt, in milliseconds.
         */
        long _timer;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Takes queued devices one at a time until the queue is empty or one passes
         * checkDeviceParams. A device that is already connected is checked at once. Any other
         * device is connected, and the thread waits for the State callback, giving up after about
         * two seconds. An exception while handling one device is logged, and the loop moves on to
         * the next device.
         */
        @Override
        protected Void doInBackground( Void... voids )
        {
            try
            {
                while( !DevicesInfoQueue.isEmpty() && !_isStop.get() )
                {
                    try
                    {
                        DeviceInfo infoDevice = DevicesInfoQueue.poll();
                        curentDevice  = mDeviceEnumerator.createDevice(infoDevice);
                        // An already connected device goes through the same parameter check as one
                        // that connects below: a match ends the loop, any other is disconnected.
                        DeviceState deviceState = (DeviceState) curentDevice.readParam(ParameterName.State);

                        if( deviceState == DeviceState.Connected )
                        {
                            if( checkDeviceParams( curentDevice ) )
                                _isStop.set( true );
                            else
                                curentDevice.disconnect();
                        }
                        else
                        {
                            // The subscription is dropped once State becomes Connected. Other
                            // notifications leave it in place until the timeout below.
                            curentDevice.parameterChanged.subscribe(new INotificationCallback<ParameterName>()
                            {

                                @Override
                                public void onNotify( Object o, ParameterName parameterName )
                                {

                                        // Only State changes trigger the check; other parameter
                                        // changes leave the wait running.
                                        if (parameterName == ParameterName.State &&
                                                curentDevice.readParam(ParameterName.State) == DeviceState.Connected )
                                        {
                                            curentDevice.parameterChanged.unsubscribe();
                                            if(checkDeviceParams(curentDevice))
                                            {
                                                _isStop.set( true );
                                                _isTryingConnectionDevice.set(false);
                                            }
                                            else
                                            {
                                                curentDevice.disconnect();
                                                _isTryingConnectionDevice.set(false);
                                            }
                                        }

                                }

                            });

                            // Set before connect, so that if a State callback fires during connect
                            // and clears the flag, that result is not overwritten.
                            _isTryingConnectionDevice.set( true );
                            _timer = System.currentTimeMillis();
                            curentDevice.connect();
                            while(_isTryingConnectionDevice.get())
                            {
                                try
                                {
                                    // Example: for an attempt started at t=0, the checks at 0,
                                    // 200, … 2000 ms pass, and the check at about 2200 ms gives
                                    // up.
                                    if(System.currentTimeMillis() - _timer > 2000)
                                    {
                                        curentDevice.parameterChanged.unsubscribe();
                                        _isTryingConnectionDevice.set( false );
                                        curentDevice.disconnect();
                                        // Goes back to the loop test, which now sees false, so the
                                        // wait ends without another sleep.
                                        continue;
                                    }
                                    Thread.sleep(200);
                                }
                                catch( InterruptedException e )
                                {
                                    // Restores the interrupt status. The wait still ends only
                                    // through the flag or the two-second timeout.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    catch( Exception e)
                    {
                        Log.e("eror", String.valueOf( e.getMessage() )); //Ошибки в скане
                    }
                }
            }
            catch( Exception e)
            {
            }
            return null;
        }

        /**
         * Runs on the main thread after the loop. A device is accepted only when the loop stopped
         * on a match, not when the queue simply ran dry.
         */
        @Override
        protected void onPostExecute( Void aVoid )
        {
            super.onPostExecute( aVoid );

            if( curentDevice != null && _isStop.get() )
            {
                onDeviceConnected( curentDevice );
            }
        }
    }

    //Поиск устройств
    private synchronized void findDevice()
    {
        Exception error = null;
        try
        {
            // The State listener is removed before the disconnect, so a Disconnected notification
            // no longer reaches the handler that calls findDevice. Errors from stopping
            // stimulation are ignored so that the disconnect still happens.
            if( mDevice != null )
            {
                try
                {
                    mDevice.parameterChanged.unsubscribe();
                    mDevice.execute( Command.StopStimulation );
                }
                catch( Exception e )
                {
                }
                mDevice.disconnect();
            }

            if( mBatteryChannel != null )
            {
                mBatteryChannel.dataLengthChanged.unsubscribe();
            }

            // reset
            mBatteryChannel = null;
            mDevice = null;
            // Posts a message whose hasDevice is false, so views show no device until a new one is
            // accepted.
            sendDeviceMessage();

            mPermissionsRequested = false;
            // Replaces any enumerator that is still running. Its callback queues the devices it
            // finds and starts a new checker.
            StartSearchDevice();
            postScanningState( true );
        }
        catch( Exception e )
        {
            error = e;
        }

        // Any exception above counts as a scan failure: the scanning state is set to false and the
        // Bluetooth and location actions are requested.
        if( error != null )
        {
            mPermissionsRequested = true;
            postScanningState( false );
            requestBluetoothPermissions();

            Log.e( "DeviceModel", String.format( "Scanning failed with exception: %s", error.getMessage() ) );
        }
    }

    //Наконец устроийство подключено
    private synchronized void onDeviceConnected( final Device device )
    {
        // Scanning stops once a device is accepted. Errors while closing are ignored so that
        // acceptance still goes ahead.
        try
        {
            mDeviceEnumerator.deviceListChanged.unsubscribe();
            mDeviceEnumerator.close();
            mDeviceEnumerator = null;
        }
        catch( Exception e)
        {
        }

        postScanningState( false );
        mDevice = device;
        // A later Disconnected state sends the model back to findDevice, which clears this device
        // and scans again.
        mDevice.parameterChanged.subscribe(new INotificationCallback<ParameterName>()
        {
            @Override
            public void onNotify( Object o, ParameterName parameterName )
            {
                if( mDevice != null && parameterName == ParameterName.State )
                {
                    DeviceState state = (DeviceState) mDevice.readParam( ParameterName.State );
                    if( state == DeviceState.Disconnected )
                    {
                        findDevice();
                    }
                }
            }
        } );

        mBatteryChannel = new BatteryChannel( mDevice );
        mBatteryChannel.dataLengthChanged.subscribe( new INotificationCallback<Integer>()
        {
            @Override
            public void onNotify( Object o, Integer integer )
            {
                if( mBatteryChannel != null )
                {
                    // Reads only the newest sample. For example, with totalLength 10 it reads one
                    // value at index 9 and posts it as the charge percentage.
                    final int[] data = mBatteryChannel.readData( mBatteryChannel.totalLength() - 1, 1 );
                    final int charge = data[0];

                    EventBus.getDefault().postSticky( new DeviceChargeChangedMessage()
                    {
                        @Override
                        public int batteryChargePercents()
                        {
                            return charge;
                        }
                    } );
                }
            }
        } );

        // Posted after mDevice and the battery channel are set, so subscribers that read the
        // device get the accepted one.
        sendDeviceMessage();
    }

}
