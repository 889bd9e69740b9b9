/*
 * Wraps a list of MemoryRequest in the field memories; the accessors are named getMemoryRequests
 * and setMemoryRequests but read and write that one field.
 */
package com.velverio.fallinlove.Object;

import java.util.List;

public class SyncRequest {
    private List<MemoryRequest> memories;


    public SyncRequest(List<MemoryRequest> memories) {
        this.memories = memories;
    }

    public List<MemoryRequest> getMemoryRequests() {
        return memories;
    }

    public void setMemoryRequests(List<MemoryRequest> memories) {
        this.memories = memories;
    }
}
