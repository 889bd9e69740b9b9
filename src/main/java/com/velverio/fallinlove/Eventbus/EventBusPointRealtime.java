package com.velverio.fallinlove.Eventbus;

/**
 * Love score and selected pet pushed over STOMP (posted sticky).
 */
public class EventBusPointRealtime {
    private Integer point;
    private Integer petId;

    public EventBusPointRealtime(Integer point, Integer petId) {
        this.point = point;
        this.petId = petId;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getPetId() {
        return petId;
    }
}
