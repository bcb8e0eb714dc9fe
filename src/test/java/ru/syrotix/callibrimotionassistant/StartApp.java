/*
 * Uses Robolectric's native graphics mode so the window really renders, and a fixed 360 by 640 dp
 * screen at xhdpi so the picture has a set size. The printed texts come from the live views, not
 * from resources.
 */
package ru.syrotix.callibrimotionassistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ru.syrotix.callibrimotionassistant.main.MainActivity;

/**
 * The README's start command: starts the app, waits for the simulated device, prints the main
 * screen's texts and writes it to target/main-screen.png. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        final MainActivity main = AppDriver.startMainActivity().get();
        // The charge text's visibility is the readiness signal, polled while waitFor runs the main
        // looper.
        AppDriver.waitFor("the device line", () ->
                main.findViewById(R.id.deviceChargeTextView).getVisibility() == View.VISIBLE);

        final TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        System.out.println("Device: " + AppDriver.text(main, R.id.deviceTextView) + " " + AppDriver.text(main, R.id.deviceChargeTextView));
        System.out.println("Categories: " + AppDriver.texts(main, R.id.categoryItemContainer));

        final View screen = main.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so the 360 by 640 dp screen gives a 720 by 1280 pixel
        // bitmap if the decor view fills it.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist or
        // the stream throws.
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
