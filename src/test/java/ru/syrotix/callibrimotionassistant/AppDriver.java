package ru.syrotix.callibrimotionassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.internal.view.menu.MenuBuilder;
import com.britedex.neurosdk.Device;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.syrotix.callibrimotionassistant.device.message.DeviceFoundMessage;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

/**
 * Plays Android's and the user's part for the tests: starts screens, answers permission requests
 * and waits for the app's background work while the main looper runs.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Starts the launcher activity with Bluetooth on and grants what it asks for, as a user
     * tapping Allow.
     */
    public static ActivityController<MainActivity> startMainActivity() {
        BluetoothAdapter.getDefaultAdapter().enable();
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        grantRequestedPermissions(main.get());
        return main;
    }

    public static void grantRequestedPermissions(Activity activity) {
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. Meanwhile the
     * app's clock (SystemClock: delayed posts, ConditionVariable timeouts) follows real time, as
     * on a device.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long last = System.currentTimeMillis();
        final long end = last + 10000;
        while (true) {
            final long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the screen that `from` started last, stopping `from` as Android does.
     */
    public static <T extends Activity> ActivityController<T> openNext(ActivityController<?> from, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        final Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        final ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        from.stop();
        return next;
    }

    /**
     * Leaves `top` (finished by the user's back or by the app) and returns to `below`.
     */
    public static void goBack(ActivityController<?> top, ActivityController<?> below) {
        top.pause();
        below.start().resume();
        top.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device the app connected to, as DeviceModel announces it on the bus.
     */
    public static Device waitForDevice() {
        final DeviceCatcher catcher = new DeviceCatcher();
        EventBus.getDefault().register(catcher);
        try {
            waitFor("a connected device", () -> catcher.mDevice != null);
            return catcher.mDevice;
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    public static final class DeviceCatcher {
        private volatile Device mDevice;

        @Subscribe(sticky = true)
        public void onDeviceFound(DeviceFoundMessage message) {
            if (message.hasDevice()) {
                mDevice = message.device();
            }
        }
    }

    /**
     * Clicks a dialog button; AppCompat hands the click to the main looper.
     */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a text into the PopupEditControl dialog shown last and closes it with OK.
     */
    public static void enterText(String text) {
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popupEditText)).setText(text);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Picks an entry of the popup menu shown last, as a tap on it.
     */
    public static void pickMenuItem(String title) {
        final Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No menu entry " + title);
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts of a container's children, such as the buttons of a ButtonsListView.
     */
    public static List<String> texts(Activity activity, int containerId) {
        final ViewGroup container = activity.findViewById(containerId);
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }
}
