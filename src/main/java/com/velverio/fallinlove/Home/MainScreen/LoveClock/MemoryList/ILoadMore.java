/*
 * Single callback a list fires when it needs more items loaded.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

public interface ILoadMore {
    void onLoadMore();
}
