/*
 * Maps four radio buttons, leg or arm and left or right, onto a single MotionAssistantLimb and
 * back. Every checked-state change on any of them posts a LimbSelectedMessage on the default
 * EventBus. setLimb drives the buttons from a limb value, and getSelectedLimb reads the pair of
 * choices back. The message reads the buttons when limb() is called, not when it is posted.
 */
package ru.syrotix.callibrimotionassistant.assistant.gyroscope;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.britedex.neurosdk.MotionAssistantLimb;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.assistant.gyroscope.messages.LimbSelectedMessage;

final class LimbSelectorView {

    private final RadioButton mLegRadioButton;
    private final RadioButton mArmRadioButton;
    private final RadioButton mLeftRadioButton;
    private final RadioButton mRightRadioButton;

    /**
     * Each listener ignores which button changed and whether it was checked or unchecked; it only
     * triggers a post of the combined selection.
     */
    LimbSelectorView(View rootView) {
        mLegRadioButton = rootView.findViewById(R.id.radioButtonLimbLeg);
        mLegRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postSelectedLimb();
            }
        });

        mArmRadioButton = rootView.findViewById(R.id.radioButtonLimbArm);
        mArmRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postSelectedLimb();
            }
        });

        mLeftRadioButton = rootView.findViewById(R.id.radioButtonLimbLeft);
        mLeftRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postSelectedLimb();
            }
        });

        mRightRadioButton = rootView.findViewById(R.id.radioButtonLimbRight);
        mRightRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postSelectedLimb();
            }
        });
    }

    void setEnabled(boolean enabled) {
        mLegRadioButton.setEnabled(enabled);
        mArmRadioButton.setEnabled(enabled);
        mLeftRadioButton.setEnabled(enabled);
        mRightRadioButton.setEnabled(enabled);
    }

    void setLimb(MotionAssistantLimb limb){
        // Returns early when the buttons already encode this limb, so no checked state changes and
        // no messages are posted.
        if (getSelectedLimb() == limb) return;

        // Each case sets both buttons of each pair explicitly. Each setChecked that flips a button
        // fires its listener, so one call can post several messages. For RightLeg, leg and right
        // are checked while arm and left are cleared.
        switch (limb){
            case LeftArm:
                mLegRadioButton.setChecked(false);
                mArmRadioButton.setChecked(true);

                mLeftRadioButton.setChecked(true);
                mRightRadioButton.setChecked(false);
                break;
            case LeftLeg:
                mLegRadioButton.setChecked(true);
                mArmRadioButton.setChecked(false);

                mLeftRadioButton.setChecked(true);
                mRightRadioButton.setChecked(false);
                break;
            case RightArm:
                mLegRadioButton.setChecked(false);
                mArmRadioButton.setChecked(true);

                mLeftRadioButton.setChecked(false);
                mRightRadioButton.setChecked(true);
                break;
            case RightLeg:
                mLegRadioButton.setChecked(true);
                mArmRadioButton.setChecked(false);

                mLeftRadioButton.setChecked(false);
                mRightRadioButton.setChecked(true);
                break;
        }
    }

    /**
     * Left versus right is decided by the left button alone, and leg versus arm by the leg button
     * alone, so with nothing checked the result is RightArm.
     */
    private MotionAssistantLimb getSelectedLimb() {
        if (mLeftRadioButton.isChecked()){
            if (mLegRadioButton.isChecked()) return MotionAssistantLimb.LeftLeg;
            else return MotionAssistantLimb.LeftArm;
        } else {
            if (mLegRadioButton.isChecked()) return MotionAssistantLimb.RightLeg;
            else return MotionAssistantLimb.RightArm;
        }
    }

    private void postSelectedLimb() {
        // limb() calls getSelectedLimb on each call, so a subscriber sees the buttons' state at
        // read time rather than at post time.
        EventBus.getDefault().post(new LimbSelectedMessage() {
            @Override
            public MotionAssistantLimb limb() {
                return getSelectedLimb();
            }
        });
    }
}
