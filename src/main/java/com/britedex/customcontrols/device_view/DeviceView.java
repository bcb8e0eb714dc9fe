/*
 * Compound view that shows either a scanning message or a device name with its charge percentage
 * and a reconnect button. The constructor inflates the layout, reads the starting text, charge,
 * mode and charge visibility from XML attributes, then draws them once. Each setter stores one
 * field and calls updateControls, which redraws every child from the stored state, so the setters
 * can be called in any order. A click on the reconnect button is passed to the registered
 * DeviceReconnectCallback, if there is one.
 */
package com.britedex.customcontrols.device_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britedex.customcontrols.R;

import java.util.Locale;

public final class DeviceView extends LinearLayout
{
    private final TextView mChargeTextView;
    private final TextView mDeviceTextView;
    private final Button mReconnectButton;

    /**
     * Set once from the scanText attribute and never changed, since no setter writes it.
     */
    private final String mScanText;
    private String mDeviceText;
    private int mDeviceCharge;
    private DeviceViewMode mViewMode;
    private boolean mShowCharge;

    private DeviceReconnectCallback mCallback;


    public DeviceView (Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final View root = LayoutInflater.from(context).inflate(R.layout.device_layout, this);

        mChargeTextView = root.findViewById(R.id.deviceChargeTextView);
        mDeviceTextView = root.findViewById(R.id.deviceTextView);
        mReconnectButton = root.findViewById(R.id.reconnectButton);
        mReconnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyReconnectRequested();
            }
        });

        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DeviceView, 0, 0);
        try {
            mScanText = array.getString(R.styleable.DeviceView_scanText);
            mDeviceText = array.getString(R.styleable.DeviceView_deviceText);
            mDeviceCharge = array.getInteger(R.styleable.DeviceView_deviceCharge, 0);
            // A viewmode of 0, which is also the value when the attribute is missing, selects
            // Scanning; any other integer, such as 1, selects Stopped.
            mViewMode = array.getInteger(R.styleable.DeviceView_viewmode, 0) == 0
                    ? DeviceViewMode.Scanning
                    : DeviceViewMode.Stopped;
            mShowCharge = array.getBoolean(R.styleable.DeviceView_showCharge, false);

            // Runs while the attributes are still held, so the first state is drawn without any
            // setter call; recycle in finally still runs if drawing throws.
            updateControls();
        } finally {
            array.recycle();
        }
    }

    public void setDeviceViewMode (DeviceViewMode mode)
    {
        mViewMode = mode;
        updateControls();
    }

    public void setDeviceText (String device)
    {
        mDeviceText = device;
        updateControls();
    }

    public void setDeviceCharge (int charge)
    {
        mDeviceCharge = charge;
        updateControls();
    }

    public void setShowCharge (boolean showCharge)
    {
        mShowCharge = showCharge;
        updateControls();
    }

    public void setReconnectClickCallback (DeviceReconnectCallback callback)
    {
        mCallback = callback;
    }

    /**
     * In Scanning mode the charge and button become INVISIBLE, so they keep their layout space,
     * and the stored device text stays untouched until the mode switches back.
     */
    private void updateControls ()
    {
        if (mViewMode == DeviceViewMode.Scanning) {
            mChargeTextView.setVisibility(INVISIBLE);
            mDeviceTextView.setText(mScanText);
            mReconnectButton.setVisibility(INVISIBLE);
        } else {
            // Formats with the default locale, so a charge of 75 becomes "75 %"; the text is set
            // even when showCharge keeps it hidden.
            mChargeTextView.setText(String.format(Locale.getDefault(), "%d %%", mDeviceCharge));
            mChargeTextView.setVisibility(mShowCharge ? VISIBLE : INVISIBLE);
            mDeviceTextView.setText(mDeviceText);
            mReconnectButton.setVisibility(VISIBLE);
        }
    }

    private void notifyReconnectRequested ()
    {
        // Clicks are ignored until a callback is set, and again after null is passed in.
        if (null != mCallback)
            mCallback.onReconnectClicked();
    }
}
