/*
 * Lets a StageBarController announce that its stage has finished.
 */
package ru.syrotix.callibrimotionassistant.program.impl;

public interface StageFinishedCallback {
    void onFinished();
}
