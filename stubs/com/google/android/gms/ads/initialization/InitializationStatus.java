package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialization status (ads service, not rebuilt).
 */
public interface InitializationStatus {
}
