package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * Stand-in for AppLovin MAX's rewarded ad (ads service, not rebuilt): it has no ad to show, so
 * loading fails, unless a test's own call to setRewardForTest makes it give a reward.
 */
public class MaxRewardedAd {

    private static boolean _rewardForTest = false;
    private final String _adUnitId;
    private MaxRewardedAdListener _listener;

    private MaxRewardedAd(String adUnitId) {
        _adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public static void setRewardForTest(boolean reward) {
        _rewardForTest = reward;
    }

    public void setListener(MaxRewardedAdListener listener) {
        _listener = listener;
    }

    public void loadAd() {
        if (_rewardForTest) {
            _listener.onUserRewarded();
        } else {
            _listener.onAdLoadFailed(_adUnitId, "No ad is available.");
        }
    }
}
