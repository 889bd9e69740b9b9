package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of POST memory (memory, and days: the event day 1..7 or null) and of GET memory/list
 * (memories).
 */
public class MemoryFirstResult {
    @SerializedName("memories")
    private List<Memory> memories;
    @SerializedName("memory")
    private Memory memory;
    @SerializedName("days")
    private Integer days;

    public List<Memory> getMemories() {
        return memories;
    }

    public Memory getMemory() {
        return memory;
    }

    public Integer getDays() {
        return days;
    }
}
