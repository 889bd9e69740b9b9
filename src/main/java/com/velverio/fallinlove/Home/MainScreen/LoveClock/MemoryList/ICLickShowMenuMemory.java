/*
 * Callbacks a memory list item uses to report clicks and edit, delete and confirmed removal
 * requests, each with its position.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import com.velverio.fallinlove.Object.Memory;

public interface ICLickShowMenuMemory {
    void removeMemoryFromDB(int pos, Memory memory);
    void editMemory(int pos, Memory memory);
    void deleteMemory(int pos, Memory memory);
    void iClick(Memory memory, int pos);
}
