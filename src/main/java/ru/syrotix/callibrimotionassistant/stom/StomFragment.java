/*
 * Hosts the stimulation screen: creating the view inflates the layout, wraps it in a
 * StomConfigView and builds a StomFragmentController over that view. The controller is registered
 * with the default EventBus only between onStart and onStop, so device messages reach the controls
 * only while the fragment is started; its sticky subscriptions replay the latest device state on
 * each registration.
 */
package ru.syrotix.callibrimotionassistant.stom;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;

public class StomFragment extends Fragment {
    private StomFragmentController mStomatologyController;
    private StomConfigView mStomConfigView;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d("StomFragment","CreateView");
        View view = layoutInflater.inflate(R.layout.fragment_stom, viewGroup, false);
        mStomConfigView = new StomConfigView(view);
        mStomatologyController = new StomFragmentController(mStomConfigView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(mStomatologyController);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(mStomatologyController);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer of this view hierarchy ends with it; a new view starts its own.
        mStomConfigView.stopTimer();
    }
}
