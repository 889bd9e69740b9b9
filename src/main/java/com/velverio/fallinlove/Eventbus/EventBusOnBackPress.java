/*
 * Holds one mutable boolean flag, set by the constructor and read or replaced afterwards through
 * the getter and setter.
 */
package com.velverio.fallinlove.Eventbus;

public class EventBusOnBackPress {
    public EventBusOnBackPress(boolean isRunOnResume) {
        this.isRunOnResume = isRunOnResume;
    }


    public boolean isRunOnResume() {
        return isRunOnResume;
    }

    public void setRunOnResume(boolean runOnResume) {
        isRunOnResume = runOnResume;
    }

    boolean isRunOnResume;

}
