package jp.co.rakuten.reward.rewardsdk.api.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the reward service's base activity (not rebuilt): a plain AppCompat activity.
 */
public class RakutenRewardBaseActivity extends AppCompatActivity {
}
