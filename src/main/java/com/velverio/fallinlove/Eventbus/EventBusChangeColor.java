package com.velverio.fallinlove.Eventbus;

/**
 * Home background colour: type 1 = premium, 0 = normal.
 */
public class EventBusChangeColor {
    private int type;

    public EventBusChangeColor(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
