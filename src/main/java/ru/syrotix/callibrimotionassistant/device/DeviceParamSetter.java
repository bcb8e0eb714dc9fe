/*
 * Writes one device parameter from its own background thread and merges bursts of updates.
 * setParams stores the newest value and wakes the thread. The thread writes only after no new
 * value has arrived for 500 ms, under the same lock that setParams takes. Around each write it
 * calls the optional before-callback and then the completion callback. discard clears the pending
 * value and stops the thread.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.os.ConditionVariable;
import android.util.Log;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.ParameterName;

import java.util.concurrent.locks.ReentrantLock;

final class DeviceParamSetter
{

    interface ParamsSetCompleted
    {
        void onCompleted();
    }

    interface BeforeParamSet
    {
        boolean beforeParamSet();
    }

    /**
     * Cleared by discard or finalize. The worker checks it after each wake-up and returns when it
     * is false.
     */
    private boolean mIsRunning = true;
    private boolean mIsDiscarded = false;

    private final Device mDevice;
    private final ReentrantLock mDeviceLock;
    private final ParameterName mParamName;
    private final ParamsSetCompleted mParamsCallback;
    private final BeforeParamSet mBeforeCallback;

    /**
     * Gates idle waiting: while it is closed, the worker sleeps until a value arrives.
     */
    private final ConditionVariable mParamWaitCondition;
    /**
     * Reopened by each further setParams, which restarts the 500 ms quiet period.
     */
    private final ConditionVariable mParamsCondition;
    /**
     * setParams, discard and the write all take this lock, so the value cannot be replaced in the
     * middle of a write.
     */
    private final ReentrantLock mParamsLock;

    private final Thread mParamsWaitThread;
    /**
     * Latest value to write. When it is null, the worker skips the write and both callbacks.
     */
    private Object mParams;

    DeviceParamSetter( Device device, ParameterName paramName, BeforeParamSet beforeCallback, ParamsSetCompleted paramsCallback)
    {
        mDevice = device;
        mDeviceLock = new ReentrantLock();

        mParamName = paramName;
        mParamsCallback = paramsCallback;
        mBeforeCallback = beforeCallback;

        mParamsLock = new ReentrantLock();

        // Both conditions start closed, so the worker blocks until the first setParams.
        mParamWaitCondition = new ConditionVariable();
        mParamWaitCondition.close();

        mParamsCondition = new ConditionVariable();
        mParamsCondition.close();

        mParamsWaitThread = new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                while( mIsRunning )
                {
                    // Idles until setParams, discard or finalize opens the condition. It is closed
                    // only under the lock, when a value is taken for writing, so a setParams that
                    // waited for the lock during a write still wakes the next round.
                    mParamWaitCondition.block();

                    if( !mIsRunning )
                    {
                        return;
                    }

                    mParamsCondition.close();
                    // block(500) returns true only if setParams reopened the condition within 500
                    // ms. Example: values set at t=0, 300 and 600 ms are written once, at about
                    // 1100 ms, with the value from 600 ms.
                    while( mParamsCondition.block( 500 ) )
                    {
                        if( !mIsRunning )
                        {
                            return;
                        }

                        if( mIsDiscarded )
                        {
                            mIsDiscarded = false;
                            continue;
                        }

                        mParamsCondition.close();
                    }

                    mParamsLock.lock();
                    try
                    {
                        mParamWaitCondition.close();
                        if( mParams != null )
                        {
                            if( mBeforeCallback != null )
                            {
                                mBeforeCallback.beforeParamSet();
                            }

                            try
                            {
                                mDevice.setParam( mParamName, mParams );
                            }
                            catch( Exception e )
                            {
                                // A failed write is only logged; onCompleted still runs
                                // afterwards.
                                Log.e( "ParamSetter", "Failed set parameter" + mParamName.toString() );
                            }
                            mParamsCallback.onCompleted();

                        }
                    }
                    finally
                    {
                        mParamsLock.unlock();
                    }

                    mParamsCondition.close();
                }

            }
        } );
        mParamsWaitThread.start();
    }

    /**
     * Clears the run flag and opens both conditions, so that every block returns and the worker
     * exits.
     */
    @Override
    protected void finalize() throws Throwable
    {
        mIsRunning = false;
        mParamsCondition.open();
        mParamWaitCondition.open();
        super.finalize();
    }

    /**
     * Drops the pending value and ends the thread, which holds this setter and so keeps finalize
     * from ever running.
     */
    void discard()
    {
        mParamsLock.lock();
        try
        {
            mParams = null;
            mIsDiscarded = true;
            mIsRunning = false;
            mParamsCondition.open();
            mParamWaitCondition.open();
        }
        finally
        {
            mParamsLock.unlock();
        }
    }

    /**
     * Stores the newest value, replacing any value not yet written, and opens both conditions: the
     * first wakes an idle worker and the second restarts its 500 ms wait. It blocks while a write
     * is under way.
     */
    void setParams( Object params )
    {
        mParamsLock.lock();
        try
        {
            mParams = params;
            mParamWaitCondition.open();
            mParamsCondition.open();

        }
        finally
        {
            mParamsLock.unlock();
        }
    }

}
