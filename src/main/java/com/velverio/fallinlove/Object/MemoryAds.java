/*
 * Pairs a Memory with a UnifiedNativeAd from the Google Mobile Ads SDK so both can be handled as
 * one item.
 */
package com.velverio.fallinlove.Object;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MemoryAds {
    private Memory memory;
    private UnifiedNativeAd unifiedNativeAd;

    public Memory getMemory() {
        return memory;
    }

    public void setMemory(Memory memory) {
        this.memory = memory;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * Stores both references as given; nothing checks either one for null.
     */
    public MemoryAds(Memory memory, UnifiedNativeAd unifiedNativeAd) {
        this.memory = memory;
        this.unifiedNativeAd = unifiedNativeAd;
    }
}
