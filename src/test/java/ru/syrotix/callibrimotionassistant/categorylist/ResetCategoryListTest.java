/*
 * Checks that posting a ResetCategoryListMessage on the default EventBus puts the default
 * categories back in the model's memory, dropping a category added before the reset. The reset
 * alone brings no screen update. The test therefore adds a second category afterwards and reads
 * the list that change shows: the defaults followed only by the newest entry.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.syrotix.callibrimotionassistant.AppDriver;
import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.ResetCategoryListMessage;
import ru.syrotix.callibrimotionassistant.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ResetCategoryListTest {
    @Test
    public void resetPutsTheDefaultsBackInMemory() throws Exception {
        final MainActivity main = AppDriver.startMainActivity().get();
        main.findViewById(R.id.addCategotyButton).performClick();
        AppDriver.enterText("Knee");
        AppDriver.waitFor("the new category", () -> AppDriver.texts(main, R.id.categoryItemContainer)
                .equals(Arrays.asList("General", "Urology", "Knee")));

        // The message is an empty anonymous subclass, so nothing but its type reaches the
        // subscriber.
        EventBus.getDefault().post(new ResetCategoryListMessage() {
        });
        // The reset posts nothing; the next change shows the list it left.
        Thread.sleep(200);
        main.findViewById(R.id.addCategotyButton).performClick();
        AppDriver.enterText("Hip");
        AppDriver.waitFor("the defaults and the newest category", () -> AppDriver.texts(main, R.id.categoryItemContainer)
                .equals(Arrays.asList("General", "Urology", "Hip")));
    }
}
