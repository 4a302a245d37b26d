package jp.co.rakuten.reward.rewardsdk.api.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import jp.co.rakuten.reward.rewardsdk.api.status.RewardButtonColorType;

/**
 * Stand-in for the reward service's button (not rebuilt): a dark button that says "Reward".
 */
public class RewardButton extends Button {

    public RewardButton(Context context) {
        super(context);
        setText("Reward");
    }

    public void setButtonColor(RewardButtonColorType type) {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }
}
