package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AppLovin MAX's banner (ads service, not rebuilt): a grey box that says "Ad".
 */
public class MaxAdView extends TextView {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void loadAd() {
        setText("Ad");
    }
}
