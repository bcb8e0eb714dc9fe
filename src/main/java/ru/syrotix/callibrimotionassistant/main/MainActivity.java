/*
 * Hosts a tab pager of fragments and runs the startup chain (Bluetooth on, runtime permissions,
 * GPS on) that ends by starting CategoryListModel, DeviceModel, StimulationModel and
 * StimulationStageExecutor. Below Android 12 the chain runs from onStart through the Bluetooth
 * enable prompt and enableGPS. From Android 12 it goes through the Bluetooth scan/connect request
 * and onRequestPermissionsResult. EventBus messages drive the tabs: a device with a MEMS channel
 * adds a third assist tab, and an active stimulation makes the tabs unclickable. The activity and
 * its DeviceViewController are registered with EventBus in onStart and unregistered in onStop, and
 * a stop request is posted first.
 */
package ru.syrotix.callibrimotionassistant.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedex.customcontrols.device_view.DeviceView;
import com.britedex.customcontrols.view_pager.ScrollableViewPager;
import com.britedex.neurosdk.ChannelInfo;
import com.britedex.neurosdk.ChannelType;
import com.britedex.neurosdk.StimulatorDeviceState;
import com.britedex.permissionscontroller.ActionStringBuilder;
import com.britedex.permissionscontroller.PermissionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.AssistFragment;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.ChangeStimulatorStateRequestedMessage;
import ru.syrotix.callibrimotionassistant.categorylist.CategoryListFragment;
import ru.syrotix.callibrimotionassistant.categorylist.CategoryListModel;
import ru.syrotix.callibrimotionassistant.device.DeviceModel;
import ru.syrotix.callibrimotionassistant.device.DeviceViewController;
import ru.syrotix.callibrimotionassistant.device.StimulationModel;
import ru.syrotix.callibrimotionassistant.device.StimulationStageExecutor;
import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;
import ru.syrotix.callibrimotionassistant.device.message.RequestPermissionsMessage;
import ru.syrotix.callibrimotionassistant.stom.StomFragment;

public final class MainActivity extends AppCompatActivity {

    /**
     * Registered and unregistered with EventBus together with this activity, so it only gets
     * messages while the activity is started.
     */
    private DeviceViewController mDeviceViewController;
    private SectionsPagerAdapter mViewPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Snapshot of the tab views that setTabsClickable toggles. It has to be re-read after every
     * tab change, or an added tab would stay clickable during stimulation.
     */
    private List<View> mTabLayoutViews;
    /**
     * The adapter is given this same list, and it holds two or three entries. Index 2 is always
     * mAssistFragment when present.
     */
    private ArrayList<Fragment> mFragmentsList;
    /**
     * Same object as this, assigned at the end of onCreate. Permission calls and GpsUtils use it
     * as both Context and Activity.
     */
    private AppCompatActivity ctx;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Stays null until the first onStart registers it, and is reused on later starts.
     */
    private ActivityResultLauncher<Intent> mBTActivityresult = null;

    private ScrollableViewPager mViewPager;
    /**
     * A single instance, so removing it from mFragmentsList by identity removes exactly the tab
     * that was added.
     */
    private AssistFragment mAssistFragment = new AssistFragment();
    public SensorHelper sensorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DeviceView deviceView = findViewById(R.id.deviceViewMain);

        mDeviceViewController = new DeviceViewController(deviceView, this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mFragmentsList = new ArrayList<>();

        mFragmentsList.add(new CategoryListFragment());
        mFragmentsList.add(new StomFragment());


        // Create the adapter that will return a fragment for each section
        // of the activity.
        mViewPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), mFragmentsList);

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each page switch posts a stop request. stimulusRequested below handles it by
                // making the tabs clickable again.
                EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        // Read after setupWithViewPager so the tab views already exist. Only two tabs are present
        // at this point.
        mTabLayoutViews = mTabLayout.getTouchables();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        ctx = this;
    }

    /**
     * Sticky, so the last posted state is delivered again as soon as onStart registers the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onStimulDeviceStateChanged(DeviceStimulationAndMaStateChangedMessage msg) {
        // Tabs are locked while stimulation runs. On the assist tab (position 2) an enabled MA
        // state also locks them. Example: stimulator Disabled and MA Enabled locks the tabs on
        // position 2 but leaves them clickable on position 0.
        boolean isEnabled = (msg.deviceState().stimulatorState() == StimulatorDeviceState.State.Enabled);
        boolean isEnabledMA = (msg.deviceState().maState() == StimulatorDeviceState.State.Enabled);
        if (mTabLayout.getSelectedTabPosition() == 2) {
            isEnabled = isEnabled || isEnabledMA;
        }
        Log.i("[MainActivity]", " onStimulDeviceStateChanged, enabled = " + isEnabled);
        setTabsClickable(!isEnabled);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void stimulusRequested(ChangeStimulatorStateRequestedMessage msg) {
        boolean isEnabled = msg.isEnabled();
        Log.i("[MainActivity]", " stimulusRequested, enabled = " + isEnabled);
        setTabsClickable(!isEnabled);
    }

    /**
     * Changes only the views captured in mTabLayoutViews, so the list must match the current tabs.
     */
    private void setTabsClickable(boolean click) {
        Log.i("[MainActivity]", " setTabsClickable, click = " + click);
        for (View tab : mTabLayoutViews) {
            tab.setClickable(click);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceFound(DeviceFoundMessage message) {
        // A device message always unlocks the tabs first, whether or not a device is present.
        setTabsClickable(true);
        try {
            if (message.hasDevice()) {
                if (message.device().channels() != null) {
                    boolean hasMems = false;
                    // Stops at the first MEMS channel, since one is enough to offer the assist
                    // tab.
                    for (ChannelInfo channel : message.device().channels()) {
                        if (channel.getType() == ChannelType.MEMS) {
                            hasMems = true;
                            break;
                        }
                    }

                    // The size check keeps the assist fragment from being added twice when the
                    // sticky message is delivered again on the next onStart.
                    if (hasMems && mFragmentsList.size() < 3) {
                        mFragmentsList.add(mAssistFragment);
                        mViewPagerAdapter.notifyDataSetChanged();
                        // Re-read so the new assist tab is included in tab locking.
                        mTabLayoutViews = mTabLayout.getTouchables();
                    }

                }
            } else {
                // Without a device the pager jumps to page 0 with no animation before the assist
                // page is removed, so it is never left on a page that no longer exists.
                if (mFragmentsList.size() >= 3) {
                    mViewPager.setCurrentItem(0, false);
                    mFragmentsList.remove(mAssistFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mTabLayoutViews = mTabLayout.getTouchables();
                }
            }
        } catch (Exception e) {
            //just prevent from app crash
            Log.e("MainActivity", "Failed to update the assist tab", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky messages are delivered during these register calls, so the controller and the
        // activity catch up on the latest device state right away.
        EventBus.getDefault().register(mDeviceViewController);
        EventBus.getDefault().register(this);
        // This launcher is used only from the request code 2 branch, when both Bluetooth
        // permissions are granted but the adapter is off. It is registered on the first start only.
        if (mBTActivityresult == null) {
            mBTActivityresult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            // Models start only if the user accepted and the adapter really is on
                            // now. If the user declines, nothing starts on this start.
                            if(result.getResultCode() == Activity.RESULT_OK && mBluetoothAdapter.isEnabled()){
                                CategoryListModel.run(getApplicationContext());
                                DeviceModel.run(getApplicationContext());
                                StimulationModel.run();
                                StimulationStageExecutor.run();
                            }

                        }
                    });
        }
        // Below Android 12 there are no runtime Bluetooth scan/connect permissions: Bluetooth is
        // turned on first, then enableGPS runs. From Android 12 both permissions are requested
        // under code 2 and handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!mBluetoothAdapter.isEnabled()) {
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {

                                // If the user declines the Bluetooth prompt, the GPS step and the
                                // model start are skipped until the next start.
                                if(result.getResultCode() == Activity.RESULT_OK){
                                    enableGPS();

                                }

                            }
                        }).launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                enableGPS();
            }
        } else {
            ActivityCompat.requestPermissions(
                    ctx,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                    2);
        }
    }

    /**
     * The last step of the chain. Location permission is requested under code 1 if missing;
     * otherwise GpsUtils is asked for GPS. The models start only from the GPSOn callback, and only
     * while Bluetooth is on.
     */
    private void enableGPS() {
        // Location not yet granted: an explanation dialog is shown first, and no request is made
        // until the user accepts.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setMessage(R.string.request_permission);
            // Cancel only closes the dialog, so the models are not started.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                @SuppressLint("ObsoleteSdkInt")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The legacy BLUETOOTH permission is requested under the same code 1.
                    // onRequestPermissionsResult ignores it, because it checks only for a location
                    // grant.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                ctx,
                                new String[]{Manifest.permission.BLUETOOTH},
                                1);
                    }

                    // Checked again at click time. If location was granted in the meantime, this
                    // goes straight to the GPS step.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                ctx,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    } else {
                        // GPSOn fires only if GPS is already on. Otherwise GpsUtils opens the
                        // location settings, and the models are not started from here.
                        new GpsUtils(ctx).turnGPSOn(new onGPSOn() {
                            public void GPSOn() {
                                if (mBluetoothAdapter.isEnabled()) {
                                    CategoryListModel.run(getApplicationContext());
                                    DeviceModel.run(getApplicationContext());
                                    StimulationModel.run();
                                    StimulationStageExecutor.run();
                                }
                            }
                        });
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawableResource(R.drawable.alert_picker_bg);
            alert.show();
        } else {
            // Same requests as the dialog's accept path, made without asking the user first.
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        ctx,
                        new String[]{Manifest.permission.BLUETOOTH},
                        1);
            }
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        ctx,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {

                new GpsUtils(ctx).turnGPSOn(new onGPSOn() {
                    public void GPSOn() {
                        if (mBluetoothAdapter.isEnabled()) {
                            CategoryListModel.run(getApplicationContext());
                            DeviceModel.run(getApplicationContext());
                            StimulationModel.run();
                            StimulationStageExecutor.run();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestCode:", "" + requestCode);
        switch (requestCode) {
            // Code 1 proceeds only when the first result is granted and the first permission is
            // fine location. A lone BLUETOOTH grant under the same code stops here.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new GpsUtils(ctx).turnGPSOn(new onGPSOn() {
                            @Override
                            public void GPSOn() {
                                if (mBluetoothAdapter.isEnabled()) {
                                    Log.e("mBluetoothAdapter", "" + mBluetoothAdapter.isEnabled());
                                    CategoryListModel.run(getApplicationContext());
                                    DeviceModel.run(getApplicationContext());
                                    StimulationModel.run();
                                    StimulationStageExecutor.run();
                                }
                            }
                        });
                    }
                }
                break;
            case 2:
                // Both results must be granted and both names present. The grants are read by
                // index 0 and 1, while the names are checked in any order.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        Arrays.asList(permissions).contains(Manifest.permission.BLUETOOTH_SCAN) &&
                        Arrays.asList(permissions).contains(Manifest.permission.BLUETOOTH_CONNECT)) {

                    // Bluetooth is already on, so the models start at once with no GPS step.
                    if (mBluetoothAdapter.isEnabled()) {
                        Log.e("mBluetoothAdapter", mBluetoothAdapter.isEnabled() + " " + requestCode);
                        CategoryListModel.run(getApplicationContext());
                        DeviceModel.run(getApplicationContext());
                        StimulationModel.run();
                        StimulationStageExecutor.run();

                    } else {
                        // The launcher is assigned in onStart before the code 2 request is made,
                        // so here it is normally set. Its callback starts the models once
                        // Bluetooth is on.
                        if (mBTActivityresult != null) {
                            mBTActivityresult.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {

        // A stop request is posted every time the activity leaves the foreground, before
        // unregistering.
        EventBus.getDefault().post(new ChangeStimulatorStateRequestedMessage() {
            @Override
            public boolean isEnabled() {
                return false;
            }
        });
        // Unregistered in the reverse order of registration in onStart.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mDeviceViewController);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPermissionsMessage(RequestPermissionsMessage message) {
        // An empty list opens no permissions screen.
        if (message.actionStrings().isEmpty()) {
            return;
        }
        Intent permIntent = new Intent(MainActivity.this, PermissionsActivity.class);
        // The first action string seeds the builder, and the rest are appended in list order into
        // one extra.
        ActionStringBuilder builder = new ActionStringBuilder(message.actionStrings().get(0));
        for (int i = 1; i < message.actionStrings().size(); i++) {
            builder.append(message.actionStrings().get(i));
        }
        permIntent.putExtra("ActionString", builder.toString());
        // Opened with request code 0.
        startActivityForResult(permIntent, 0);
    }
}
