/*
 * Listener that receives the new integer value after a plus/minus control changes.
 */
package com.britedex.customcontrols.plus_minus_seek;

public interface PlusMinusCallback
{
    void onValueChanged (int newValue);
}
