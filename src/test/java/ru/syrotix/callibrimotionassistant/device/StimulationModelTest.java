/*
 * Runs the device and stimulation models with no activity, posts the same selection messages the
 * views would post, and reads the parameter packs back from the device to check the limits the
 * model applies. Amplitude and pulse width are capped by frequency, and a raised frequency lowers
 * an amplitude already set. The start angle is kept at or above the stop angle from either side.
 * The order of calls matters: the adapter is enabled, both models run, the device is found, and
 * the test registers for the sticky state message before posting any request.
 */
package ru.syrotix.callibrimotionassistant.device;

import android.bluetooth.BluetoothAdapter;

import com.britedex.neurosdk.Device;
import com.britedex.neurosdk.MotionAssistantParams;
import com.britedex.neurosdk.ParameterName;
import com.britedex.neurosdk.StimulationParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StartAngleSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.StopAngleSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.CurrentAmplitudeSelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.FrequencySelectedMessage;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.messages.PulseWidthSelectedMessage;
import ru.syrotix.callibrimotionassistant.device.message.DeviceStimulationAndMaStateChangedMessage;

/**
 * The model's rules on requests as the views post them.
 */
@RunWith(RobolectricTestRunner.class)
public class StimulationModelTest {
    /**
     * Set once the scan finds the device, and every check reads this device's packs.
     */
    private Device mDevice;
    /**
     * Set on whichever thread delivers the state message and polled by the wait loop, hence
     * volatile.
     */
    private volatile boolean mModelReady;

    @Test
    public void capsByFrequencyAndKeepsStartAngleAboveStopAngle() {
        // Bluetooth is turned on before the models run, since no activity is there to ask for it.
        BluetoothAdapter.getDefaultAdapter().enable();
        DeviceModel.run(RuntimeEnvironment.getApplication());
        StimulationModel.run();
        mDevice = AppDriver.waitForDevice();
        // Registering after the device is found still gets the last state, since the subscription
        // is sticky.
        EventBus.getDefault().register(this);
        AppDriver.waitFor("the model's first state", () -> mModelReady);

        // Each message type takes a lambda, so the cast lambda supplies the selected value.
        post((FrequencySelectedMessage) () -> 120);
        AppDriver.waitFor("120 Hz", () -> stimulation().frequency() == 120);
        post((CurrentAmplitudeSelectedMessage) () -> 90);
        post((PulseWidthSelectedMessage) () -> 300);
        // At 120 Hz, the requested amplitude 90 becomes 70 and the pulse width 300 becomes 200.
        AppDriver.waitFor("amplitude capped at 70, pulse width at 200", () ->
                stimulation().amplitude() == 70 && stimulation().pulseWidth() == 200);
        // A higher frequency lowers the cap of the amplitude already set.
        post((FrequencySelectedMessage) () -> 160);
        // Going from 120 to 160 Hz cuts the stored 70 to 50 with no new amplitude request.
        AppDriver.waitFor("amplitude capped at 50 by 160 Hz", () ->
                stimulation().frequency() == 160 && stimulation().amplitude() == 50);

        // The device starts with start angle 40, stop angle 20.
        post((StartAngleSelectedMessage) () -> 10);
        // 10 is below the stop angle 20, so the start angle becomes 20 rather than 10.
        AppDriver.waitFor("start angle raised to the stop angle", () -> assistant().gyroStartAngle() == 20);
        post((StartAngleSelectedMessage) () -> 90);
        AppDriver.waitFor("start angle 90", () -> assistant().gyroStartAngle() == 90);
        post((StopAngleSelectedMessage) () -> 120);
        // 120 would pass the start angle 90, so the stop angle is held at 90.
        AppDriver.waitFor("stop angle lowered to the start angle", () -> assistant().gyroStopAngle() == 90);
    }

    /**
     * Any delivery of this message, including the one made at registration, marks the model ready.
     */
    @Subscribe(sticky = true)
    public void onDeviceState(DeviceStimulationAndMaStateChangedMessage message) {
        mModelReady = true;
    }

    private static void post(Object message) {
        EventBus.getDefault().post(message);
    }

    private StimulationParams stimulation() {
        // Reads the pack straight from the device, so a wait passes only once the requested values
        // have been written there.
        return (StimulationParams) mDevice.readParam(ParameterName.StimulatorParamPack);
    }

    private MotionAssistantParams assistant() {
        return (MotionAssistantParams) mDevice.readParam(ParameterName.MotionAssistantParamPack);
    }
}
