package jp.co.rakuten.reward.rewardsdk.ui.ads.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the reward service's ad area (not rebuilt): a grey box that says "Ad".
 */
public class RakutenADBannerView extends TextView {

    public RakutenADBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
