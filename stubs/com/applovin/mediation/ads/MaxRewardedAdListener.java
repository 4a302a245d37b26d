package com.applovin.mediation.ads;

/**
 * Stand-in for AppLovin MAX's rewarded ad listener (ads service, not rebuilt).
 */
public interface MaxRewardedAdListener {

    void onAdLoadFailed(String adUnitId, String message);

    void onUserRewarded();
}
