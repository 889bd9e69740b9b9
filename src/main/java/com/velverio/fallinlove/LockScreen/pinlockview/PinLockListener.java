package com.velverio.fallinlove.LockScreen.pinlockview;

/**
 * Receives pin-entry events: each change, a full pin, and an emptied pin.
 */
public interface PinLockListener {

    /**
     * Callback when the full pin has been added
     *
     * @param pin Pin added
     */
    void onComplete(String pin);

    /**
     * Callback as the pin is modified eg. a number added
     *
     * @param pinLength length of pin
     * @param intermediatePin  pin text
     */
    void onPinChange(int pinLength, String intermediatePin);

    void onEmpty();

}
