package com.velverio.fallinlove.Eventbus;

import com.velverio.fallinlove.Object.Memory;

/**
 * Posted when a memory was added or edited; the subscriber reloads the list and reads no field.
 */
public class EventBusAddMemory {
    private Memory memory;
    private boolean isCreateNew;
    private int posItemEdit;

    public EventBusAddMemory() {
    }

    public EventBusAddMemory(Memory memory, boolean isCreateNew) {
        this.memory = memory;
        this.isCreateNew = isCreateNew;
    }

    public EventBusAddMemory(Memory memory, boolean isCreateNew, int posItemEdit) {
        this.memory = memory;
        this.isCreateNew = isCreateNew;
        this.posItemEdit = posItemEdit;
    }
}
