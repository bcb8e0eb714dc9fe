// Stand-in for the device SDK: motion assistant parameter pack of the simulated stimulator (no native library, no radio).
package com.britedex.neurosdk;

/**
 * Plain mutable values; angles in degrees, min pause in milliseconds. No range checks.
 */
public class MotionAssistantParams {
    private int mGyroStartAngle;
    private int mGyroStopAngle;
    private MotionAssistantLimb mLimb;
    private int mMinPause;

    public MotionAssistantParams(int gyroStartAngle, int gyroStopAngle, MotionAssistantLimb limb, int minPause) {
        mGyroStartAngle = gyroStartAngle;
        mGyroStopAngle = gyroStopAngle;
        mLimb = limb;
        mMinPause = minPause;
    }

    public int gyroStartAngle() {
        return mGyroStartAngle;
    }

    public int gyroStopAngle() {
        return mGyroStopAngle;
    }

    public MotionAssistantLimb limb() {
        return mLimb;
    }

    public int minPause() {
        return mMinPause;
    }

    public void setGyroStartAngle(int gyroStartAngle) {
        mGyroStartAngle = gyroStartAngle;
    }

    public void setGyroStopAngle(int gyroStopAngle) {
        mGyroStopAngle = gyroStopAngle;
    }

    public void setLimb(MotionAssistantLimb limb) {
        mLimb = limb;
    }

    public void setMinPause(int minPause) {
        mMinPause = minPause;
    }
}
