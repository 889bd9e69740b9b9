// Stand-in for Google Mobile Ads, plain ad stand-in: the (empty) status handed to the init listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
