package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for AppLovin MAX's interstitial (ads service, not rebuilt): once loaded it is ready,
 * and showing it opens a plain dialog that says "Ad".
 */
public class MaxInterstitialAd {

    private final Activity _activity;
    private boolean _ready = false;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        _activity = activity;
    }

    public void loadAd() {
        _ready = true;
    }

    public boolean isReady() {
        return _ready;
    }

    public void showAd() {
        _ready = false;
        new AlertDialog.Builder(_activity).setMessage("Ad").setPositiveButton("OK", null).show();
    }
}
