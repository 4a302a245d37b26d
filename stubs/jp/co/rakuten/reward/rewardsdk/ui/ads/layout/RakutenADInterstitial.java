package jp.co.rakuten.reward.rewardsdk.ui.ads.layout;

import android.content.Context;

/**
 * Stand-in for the reward service's interstitial ad (not rebuilt): it has no ad to load.
 */
public class RakutenADInterstitial {

    public RakutenADInterstitial(Context context) {
    }

    public void setLocationId(String locationId) {
    }

    public void loadAd() {
    }
}
