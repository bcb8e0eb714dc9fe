/*
 * Inflates the assistant screen and builds the selector, stimulator and gyroscope views on it. It
 * ties them to one AssistantFragmentController, which listens on the default EventBus only between
 * onStart and onStop.
 */
package ru.syrotix.callibrimotionassistant.assistant;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.GyroscopeConfigView;
import ru.syrotix.callibrimotionassistant.assistant.stimulator.StimulatorConfigView;

public class AssistFragment extends Fragment {

    public AssistFragment() {
    }

    private AssistantFragmentController mAssistantController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("AssistFragment", "CreateView");
        View view = inflater.inflate(R.layout.fragment_assist, container, false);

        AssistantEnabledSelectorView assistantSelectorView = new AssistantEnabledSelectorView(view);
        StimulatorConfigView stimulatorConfigView = new StimulatorConfigView(view);
        GyroscopeConfigView gyroConfigView = new GyroscopeConfigView(view);

        // A new controller is made on each onCreateView, and onStart registers whichever
        // controller is current.
        mAssistantController = new AssistantFragmentController(assistantSelectorView, stimulatorConfigView, gyroConfigView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky events to the controller's sticky handlers, so
        // the views show the last known device state and parameters right away.
        EventBus.getDefault().register(mAssistantController);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with the register in onStart, since EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().unregister(mAssistantController);
    }
}
