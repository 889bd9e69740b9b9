// Stand-in for Google Mobile Ads, plain ad stand-in: the reward a rewarded ad grants (carries nothing).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
